/*
 * Robolectric tests of the finding screen, with data made through Api and TestSupport.post under
 * users signed in in turn. The first test checks the banner and its dots, the plan and expert
 * rows, joining a plan, the more-best list, and that the list still shows while offline. The
 * second checks the new and hot tabs, the tab row that pins when the page scrolls, and how
 * pull-to-refresh and a banner drag interact.
 */
package com.nortatia.upup.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.FindingActivity;
import com.nortatia.upup.activity.MoreBestStyleActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FindingActivityTest {

    @Test
    public void bannerRecommendationsAndTheirTaps() {
        // The author makes a group plan marked as suggested and rates it 10. A reader then signs
        // in and follows the author, so the screen is seen by someone other than the author.
        UserInfo author = TestSupport.signIn("跑步达人");
        String best = Api.plan("发现之跑步", true, true);
        TestSupport.post("post_judgement", "styleid", best, "score", "10", "content", "好");
        TestSupport.signIn("发现读者");
        TestSupport.post("do_concern_user", "userid", author.getUserMeta().getId());

        FindingActivity activity = Robolectric.buildActivity(FindingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_finding_plan);
        ViewPager banner = activity.findViewById(R.id.viewpager);
        LinearLayout dots = activity.findViewById(R.id.viewpager_points);
        // The wait needs both the banner's adapter and the plan's row, since the dot checks read
        // the adapter's count.
        TestSupport.until(() -> banner.getAdapter() != null && Api.find(list, "发现之跑步") != null);

        // one dot a banner; the dot follows the page; a tap opens the banner's plan
        int pages = banner.getAdapter().getCount();
        // There is one dot for each banner page, and the first dot starts enabled.
        assertEquals(pages, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        // After moving to the last page its dot is enabled, and the first dot is still enabled
        // only when there is one page. With one page, the first and last index are both 0.
        banner.setCurrentItem(pages - 1);
        assertTrue(dots.getChildAt(pages - 1).isEnabled());
        assertEquals(pages == 1, dots.getChildAt(0).isEnabled());
        // A tap on the last page opens the plan id that the adapter's getStyleId gives for that
        // position, which is called by reflection.
        banner.getChildAt(pages - 1).performClick();
        assertEquals(ReflectionHelpers.callInstanceMethod(banner.getAdapter(), "getStyleId",
                ReflectionHelpers.ClassParameter.from(int.class, pages - 1)),
                shadowOf(activity).getNextStartedActivity().getStringExtra("style_id"));

        // a plan row opens its plan; the expert row opens nothing, its avatars the expert's page
        View planRow = Api.row(list, "发现之跑步");
        // A tap on the plan row opens the plan by style_id.
        list.performItemClick(planRow, list.indexOfChild(planRow), 0);
        assertEquals(best, shadowOf(activity).getNextStartedActivity().getStringExtra("style_id"));
        View expertRow = Api.row(list, "跑步达人");
        // A raw down and up at x 20, 5 px below the expert row's top, act as a finger tap on the
        // row itself, not on its avatar.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, expertRow.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, expertRow.getTop() + 5, 0));
        // The condition already holds, so this wait only lets TestSupport.until make its one pass
        // before the check that nothing was started.
        TestSupport.until(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((View) Api.find(expertRow, "跑步达人").getParent()).findViewById(R.id.item_icon).performClick();
        // The expert's avatar opens that user's personal page with the author's id.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherPersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(author.getUserMeta().getId(), page.getStringExtra("user_id"));

        // join the group plan from its row
        planRow.findViewById(R.id.llayout_join_style).performClick();
        // Joining from the row changes its label to joined and hides the add icon.
        TestSupport.until(() -> "已加入".equals(Api.text(planRow, R.id.textview_join)));
        assertEquals(View.GONE, planRow.findViewById(R.id.imageview_add_plan).getVisibility());

        // The more-best link opens its screen, and that screen lists the suggested plan.
        activity.findViewById(R.id.textview_more_best).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreBestStyleActivity.class.getName(), more.getComponent().getClassName());
        ListView bestList = Robolectric.buildActivity(MoreBestStyleActivity.class, more).setup().get().findViewById(android.R.id.list);
        TestSupport.until(() -> Api.row(bestList, "发现之跑步") != null);

        // with the server out of reach the recommendations come from the cache
        TestSupport.offline(() -> assertNotNull(Api.row(Robolectric.buildActivity(FindingActivity.class).setup().get()
                .findViewById(R.id.listview_finding_plan), "发现之跑步")));
    }

    @Test
    public void tabsRefreshAndThePinnedTabRow() {
        // Three other users each follow the hot plan, so it is the one with followers.
        TestSupport.signIn("热门作者");
        String hot = Api.plan("热门计划", false, false);
        for (int i = 0; i < 3; i++) {
            TestSupport.signIn("跟随者" + i);
            TestSupport.post("do_follow_style", "styleid", hot);
        }
        // Five plans are made after the hot one, so 4 is the newest.
        for (int i = 0; i < 5; i++) Api.plan("最新计划" + i, false, false);
        FindingActivity activity = Robolectric.buildActivity(FindingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_finding_plan);
        TestSupport.settle();

        // the new tab; the tab row pins when it scrolls up; the hot tab from the pinned row
        activity.findViewById(R.id.radio_button_new).performClick();
        // The new tab must show more than five rows with 4 first, so the hot plan is listed too,
        // after the five newer plans.
        TestSupport.until(() -> list.getChildCount() > 5 && "最新计划4".equals(Api.text(Api.rowAt(list, 0), R.id.item_title)));
        ScrollView scroll = activity.findViewById(R.id.scrollview_activity_finding);
        View pinned = activity.findViewById(R.id.radio_group_recommendation_fixed);
        // After scrolling 600 px, the observer's scroll-changed callbacks are fired by reflection,
        // and the pinned copy of the tab row must then show.
        scroll.scrollTo(0, 600);
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        TestSupport.until(() -> pinned.getVisibility() == View.VISIBLE);
        // Choosing hot on the pinned copy switches the shared list, putting the hot plan first.
        pinned.findViewById(R.id.radio_button_hot).performClick();
        TestSupport.until(() -> "热门计划".equals(Api.text(Api.rowAt(list, 0), R.id.item_title)));

        // pull to refresh: the spinner stops when the list is in; a drag of the banner holds it off
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        // The scroll goes back to the top before the pull, since SwipeRefreshLayout only starts a
        // refresh when its content can't scroll up.
        scroll.scrollTo(0, 0);
        Api.pull(swipe);
        assertTrue(Api.spinning(swipe));
        TestSupport.until(() -> !Api.spinning(swipe));
        View banner = activity.findViewById(R.id.viewpager);
        long t = SystemClock.uptimeMillis();
        // A horizontal drag on the banner, from x 200 to 20, disables the swipe layout until the
        // finger lifts, so a drag doesn't become a refresh.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, 50, 0));
        assertFalse(swipe.isEnabled());
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 50, 0));
        assertTrue(swipe.isEnabled());
    }
}
