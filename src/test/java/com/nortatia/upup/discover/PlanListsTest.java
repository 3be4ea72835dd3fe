/*
 * Robolectric tests of the plan-browsing screens against the test server: the channel list and one
 * channel's plans, another user's created plans (paging, joining, opening and pull-to-refresh), an
 * empty joined list, and the recommendation page. Each test signs in, makes its data through Api,
 * builds the activity with setup() and polls with TestSupport.until until the asynchronous load
 * shows. The class-wide h3000dp qualifier gives a 3000dp-tall screen. A click is checked through
 * the Intent the activity recorded, and that Intent is reused to build the next screen so it
 * receives the same extras.
 */
package com.nortatia.upup.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.ChannelActivity;
import com.nortatia.upup.activity.ChannelStyleActivity;
import com.nortatia.upup.activity.OtherPersonCreatedStyleActivity;
import com.nortatia.upup.activity.OtherPersonJoinedStyleActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.RecommendationActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.view.LoadMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Channels, the plan lists (a channel's, the best, another person's created and joined) and the recommendation page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class PlanListsTest {

    /**
     * Counts data rows only: a list with 10 plans and its loading footer reports 11 items, so this
     * returns 10.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void channelsShowTheCachedListThenOpenAChannelsPlans() {
        TestSupport.signIn("频道读者");
        // The plan is made before the channel screen opens, so the channel's list already holds it
        // when it loads.
        String plan = Api.plan("频道里的计划", true, false);
        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        ListView list = channels.findViewById(R.id.listview_channel);
        // Channel rows arrive asynchronously; the test expects exactly five channels, the first
        // with id "1".
        TestSupport.until(() -> rows(list) == 5);
        assertEquals("读书、外语、考试", Api.text(Api.rowAt(list, 0), R.id.item_category));
        list.performItemClick(Api.rowAt(list, 0), 0, 0);
        Intent open = shadowOf(channels).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("channel_id"));

        // Building the next screen from the captured Intent hands it the channel_id extra that the
        // click set.
        ChannelStyleActivity channel = Robolectric.buildActivity(ChannelStyleActivity.class, open).setup().get();
        assertEquals("学习", Api.text(channel.findViewById(R.id.toolbar), R.id.toolbar_title));
        LoadMoreListView plans = channel.findViewById(android.R.id.list);
        // The wait ends only once the first row is the plan made above.
        TestSupport.until(() -> rows(plans) > 0 && "频道里的计划".equals(Api.text(Api.rowAt(plans, 0), R.id.item_title)));

        // with the server out of reach the channels come from the cache
        TestSupport.offline(() -> assertEquals(5, rows((ListView) Robolectric.buildActivity(ChannelActivity.class).setup().get()
                .findViewById(R.id.listview_channel))));
    }

    @Test
    public void planListsPageRefreshOpenJoinAndSayWhenEmpty() {
        // The author makes eleven plans, the group plan first and then 计划1 to 计划10, so with the
        // newest first the group plan is the eleventh row.
        UserInfo author = TestSupport.signIn("计划作者");
        String group = Api.plan("小组计划", true, false);
        for (int i = 1; i <= 10; i++) Api.plan("计划" + i, false, false);
        // After this switch to a second account the author's list belongs to someone else, which
        // is the case that shows the join control.
        TestSupport.signIn("计划读者");
        Intent intent = new Intent().putExtra("user_id", author.getUserMeta().getId());
        OtherPersonCreatedStyleActivity created = Robolectric.buildActivity(OtherPersonCreatedStyleActivity.class, intent)
                .setup().get();
        LoadMoreListView list = created.findViewById(android.R.id.list);
        // The first page holds ten rows starting from the newest, 计划10.
        TestSupport.until(() -> rows(list) == 10 && Api.at(list, 0, "计划10"));

        // the next page starts after the rows shown; an empty page ends the list
        Api.scrollToEnd(list);
        TestSupport.until(() -> Api.at(list, 10, "小组计划"));
        // The view is kept before the next scroll so that the same row can be checked after
        // joining.
        View last = Api.rowAt(list, 10);
        Api.scrollToEnd(list);
        // A third page comes back empty and clears the private canLoadMore flag, read here by
        // reflection; the row count stays at 11.
        TestSupport.until(() -> !(Boolean) ReflectionHelpers.getField(list, "canLoadMore"));
        assertEquals(11, rows(list));

        // join the group plan from its row; a row opens its plan
        last.findViewById(R.id.llayout_join_style).performClick();
        // The row's own label changes to joined and its add icon is hidden, without the list
        // reloading.
        TestSupport.until(() -> "已加入".equals(Api.text(last, R.id.textview_join)));
        assertEquals(View.GONE, last.findViewById(R.id.imageview_add_plan).getVisibility());
        list.performItemClick(last, 10, 0);
        Intent open = shadowOf(created).getNextStartedActivity();
        assertEquals(PlanDetailedInfoActivity.class.getName(), open.getComponent().getClassName());
        // The started Intent carries the id that Api.plan returned for the group plan.
        assertEquals(group, open.getStringExtra("style_id"));

        // pull to refresh starts again from the first page
        View swipe = created.findViewById(R.id.swiperefresh);
        Api.pull(swipe);
        // The spinner shows at once, before the reload ends.
        assertTrue(Api.spinning((android.view.ViewGroup) swipe));
        // A refresh reloads only the first page, so the 11 rows drop back to 10.
        TestSupport.until(() -> !Api.spinning((android.view.ViewGroup) swipe) && rows(list) == 10);

        // A fresh account has joined nothing, so its joined list shows the empty text instead of
        // rows.
        UserInfo nobody = TestSupport.newAccount("新人");
        OtherPersonJoinedStyleActivity joined = Robolectric.buildActivity(OtherPersonJoinedStyleActivity.class,
                new Intent().putExtra("user_id", nobody.getUserMeta().getId())).setup().get();
        TextView none = joined.findViewById(R.id.textview_none);
        TestSupport.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("对方还没有参加计划", none.getText().toString());
    }

    @Test
    public void recommendationPageOpens() {
        TestSupport.signIn("推荐读者");
        RecommendationActivity page = Robolectric.buildActivity(RecommendationActivity.class).setup().get();
        assertEquals("推荐", Api.text(page.findViewById(R.id.toolbar), R.id.toolbar_title));
        // The recommendation text must be present somewhere under the window's decor view.
        assertNotNull(Api.find(page.getWindow().getDecorView(), page.getString(R.string.recommendation_text)));
    }
}
