/*
 * Robolectric tests of MainActivity's reminders, plans and dynamics tabs and of
 * RemindDetailedActivity, each for a freshly signed-in user whose plans, stuff and dynamics are
 * made on the server through Api before the screen starts. Rows are read through the list's
 * adapter rather than its laid-out children, so rows off screen count, and positions include any
 * header view. startOffline points the app at an unreachable address for one start to check the
 * cached lists, then points it back at the test server. Touch input is replayed as MotionEvent
 * sequences where the gesture handling itself is under test.
 */
package com.nortatia.upup.main;

import static com.nortatia.upup.main.MainScreenTest.nextScreen;
import static com.nortatia.upup.main.MainScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.ChannelActivity;
import com.nortatia.upup.activity.DynamicDetailedActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.activity.PicturePreviewActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.RemindDetailedActivity;
import com.nortatia.upup.activity.StyleHistoryActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;
import com.nortatia.upup.activity.WebViewActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.view.LoadMoreListViewWithBootView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The main screen's tabs: today's reminders, my plans, my dynamics. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private UserInfo me;

    @Before
    public void signIn() {
        me = TestSupport.signIn("小明");
    }

    /** The text of a view of the list's row at position, as its adapter shows it. */
    static String rowText(ListView list, int position, int id) {
        // The position is the adapter's, so when a header view is present, position 0 is the
        // header.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view, so a row can be read even when it
        // is off screen; it is not the view the list shows.
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The adapter counts header and footer views, but they are not data: one header and two
        // plans give 3 - 1 = 2.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void remindersTabGroupsTodaysRemindersByPlanSwitchesToAllAndOpensOne() throws Exception {
        // Api.plan gives 跑步 one daily task at 23:59.
        String run = Api.plan(me, "跑步");
        // 读书 has two daily tasks, at 7 and at 21, so today's view groups them into one row that
        // shows the first task and a count of 2.
        Api.as(me, "create_style", "title", "读书", "task-0-title", "早读", "task-0-mode", "everyday", "task-0-hour", "7",
                "task-1-title", "晚读", "task-1-tip", "读一章", "task-1-mode", "everyday", "task-1-hour", "21");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listview_reminder);
        // Two plans give two rows; the header sits at position 0, so the plans are at positions 1
        // and 2.
        TestSupport.idleUntil(() -> rows(list) == 2);
        assertEquals("读书", rowText(list, 1, R.id.item_title));
        assertEquals("早读", rowText(list, 1, R.id.item_content));
        assertEquals("2", rowText(list, 1, R.id.item_count));
        assertEquals("跑步", rowText(list, 2, R.id.item_title));

        // The header's right button switches to every reminder: 早读, 晚读 and 跑步's task make three
        // rows, with 晚读 at position 2 showing its tip.
        list.findViewById(R.id.button_right).performClick();
        assertEquals(3, rows(list));
        assertEquals("读一章", rowText(list, 2, R.id.item_content));
        list.findViewById(R.id.button_left).performClick();
        assertEquals(2, rows(list));

        // a finger's tap on the row (a short pull on it only moves the header)
        TestSupport.until(() -> true);
        // The child index is the adapter position less the first visible position, so this is 跑步's
        // row however the list is scrolled.
        View tapped = list.getChildAt(2 - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // A down, a 40 px move over 300 ms and an up count as a pull on the list: it moves the
        // header and starts nothing, even after a second.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, tapped.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 20, tapped.getTop() + 45, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 20, tapped.getTop() + 45, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());
        // A down and an up at the same point 50 ms apart make a tap, which opens the reminder
        // detail of 跑步.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_DOWN, 20, tapped.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 20, tapped.getTop() + 5, 0));
        // peek leaves the Intent in place for the next line to take.
        TestSupport.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RemindDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(run, next.getStringExtra("style_id"));
    }

    @Test
    public void remindersListScrollsUnderAFinger() throws Exception {
        // Eight plans give eight reminder rows, more than the screen holds.
        for (int i = 1; i <= 8; i++) Api.plan(me, "计划" + i);
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listview_reminder);
        TestSupport.idleUntil(() -> rows(list) == 8);
        TestSupport.until(() -> true);
        long t = SystemClock.uptimeMillis();
        // The sequence is a 200 px upward drag over 80 ms; a first visible position above 0 shows
        // that the list scrolled.
        int[] ys = {300, 280, 200, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 20, ys[i], 0));
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void plansTabShowsMyPlansAndHistoryAndOpensThePlanHistoryCreateAndJoin() throws Exception {
        String run = Api.plan(me, "跑步");
        // 游泳 is made and then removed at once with del_follow_style, so it counts in the history
        // but is not listed.
        Api.as(me, "del_follow_style", "styleid", Api.plan(me, "游泳"));
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listview_plan);
        TestSupport.idleUntil(() -> rows(list) == 1);
        assertEquals("跑步", rowText(list, 0, R.id.item_title));
        // Api.plan sets a period of 3, and a plan made today is on its first day.
        assertEquals("第1天 / 共3天", rowText(list, 0, R.id.item_cycle_and_task));
        assertEquals("历史计划（1）", ((TextView) main.findViewById(R.id.textview_history_count)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.textview_no_plan).getVisibility());

        // Each click is checked through the Intent it starts; nextScreen consumes that Intent, so
        // the next check sees only its own.
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlanDetailedInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(run, next.getStringExtra("style_id"));
        main.findViewById(R.id.llayout_plan_history).performClick();
        assertEquals(StyleHistoryActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.layout_create_plan).performClick();
        assertEquals(UpdateStyleActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.layout_add_plan).performClick();
        assertEquals(ChannelActivity.class.getName(), nextScreen(main));
    }

    /** The main screen started while the server can't be reached, once its requests failed. */
    static MainActivity startOffline() {
        System.setProperty("upup.api.base", "http://127.0.0.1:1/api/");
        try {
            MainActivity offline = start(MainActivity.class);
            // settle lets the failing requests finish, so the screen shows what its cache holds.
            TestSupport.settle();
            return offline;
        } finally {
            // The finally block restores the address even if start throws, so later screens reach
            // the test server again.
            System.setProperty("upup.api.base", TestSupport.server().apiBase());
        }
    }

    @Test
    public void plansTabShowsTheCachedPlansWhenTheServerCannotBeReached() throws Exception {
        // a cached list of something else shows no plans
        SerializableStore.saveObject(new ArrayList<>(Arrays.asList("跑步")), me.getUserMeta().getId() + "_get_my_style_list");
        // A cached list of strings under the plan-list key gives no plan rows.
        assertEquals(0, rows(startOffline().findViewById(R.id.listview_plan)));
        Api.plan(me, "跑步");
        MainActivity main = start(MainActivity.class);
        TestSupport.idleUntil(() -> rows(main.findViewById(R.id.listview_plan)) == 1);
        // Once the online load has shown 跑步 the cache holds it, and the next offline start lists
        // it.
        assertEquals("跑步", rowText(startOffline().findViewById(R.id.listview_plan), 0, R.id.item_title));
    }

    @Test
    public void plansTabSaysSoWithoutPlans() {
        MainActivity main = start(MainActivity.class);
        TestSupport.idleUntil(() -> main.findViewById(R.id.textview_no_plan).getVisibility() == View.VISIBLE);
        // With no plans, the empty text replaces the list, and the list is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.listview_plan).getVisibility());
    }

    @Test
    public void dynamicsTabPagesRefreshesPraisesAndOpensWhatATapNames() throws Exception {
        String plan = Api.plan(me, "跑步");
        for (int i = 1; i <= 10; i++) {
            // Ten dynamics are posted; the first has media_type "null" and no picture, and the
            // others carry an image path.
            Api.as(me, "post_dynamic", "styleid", plan, "content", "第" + i + "条", "media_type", i == 1 ? "null" : "image", "media_url", "/images/" + i);
        }
        MainActivity main = start(MainActivity.class);
        LoadMoreListViewWithBootView list = main.findViewById(android.R.id.list);
        TestSupport.idleUntil(() -> rows(list) == 10);
        // The newest dynamic comes first, and its plan name is shown with an @ in front.
        assertEquals("第10条", rowText(list, 0, R.id.item_content));
        assertEquals("@跑步", rowText(list, 0, R.id.item_plan_name));

        Api.as(me, "post_dynamic", "styleid", plan, "content", "第11条", "media_type", "image", "media_url", "/images/11");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefresh);
        // The swipe layout's second child is read as the refresh spinner.
        View spinner = swipe.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 400 make a 390 px pull, which starts a refresh.
        swipe.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        TestSupport.idleUntil(() -> "第11条".equals(rowText(list, 0, R.id.item_content)) && spinner.getVisibility() == View.GONE);
        // A refresh reloads only the first page, so 11 dynamics still show 10 rows, with 第11条 on
        // top.
        assertEquals(10, rows(list));

        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // A first position of 5 plus 6 visible rows reaches the total of 11, the end of the list,
        // which requests the next page; the scroll-state change comes first, as in a real scroll.
        list.onScroll(list, 5, 6, 11);
        TestSupport.idleUntil(() -> rows(list) == 11);
        // The second page holds the one dynamic left, 第1条, whose picture is hidden because it has
        // no media.
        assertEquals("第1条", rowText(list, 10, R.id.item_content));
        assertEquals(View.GONE, row(list, 10).findViewById(R.id.item_imageview_dynamic_pic).getVisibility());

        // The offline start shows the cached dynamics, newest first.
        assertEquals("第11条", rowText(startOffline().findViewById(android.R.id.list), 0, R.id.item_content));

        // The row view built by the adapter is the one clicked, and its counter is read after each
        // request.
        View row = row(list, 0);
        // The first tap praises, giving a count of 1 and a toast; the second tap takes it back to
        // 0.
        row.findViewById(R.id.llayout_praise).performClick();
        TestSupport.idleUntil(() -> "1".equals(((TextView) row.findViewById(R.id.textview_praise)).getText().toString()));
        assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.llayout_praise).performClick();
        TestSupport.idleUntil(() -> "0".equals(((TextView) row.findViewById(R.id.textview_praise)).getText().toString()));
        assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());

        // Tapping the row opens the dynamic without the comment flag; the reply control opens it
        // with the flag set.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_comment", false));
        row.findViewById(R.id.llayout_reply).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_comment", false));
        row.findViewById(R.id.item_icon).performClick();
        assertEquals(OtherPersonalPageActivity.class.getName(), nextScreen(main));
        row.findViewById(R.id.item_plan_name).performClick();
        assertEquals(PlanDetailedInfoActivity.class.getName(), nextScreen(main));
        // The picture opens a preview of the newest dynamic's image path.
        row.findViewById(R.id.item_imageview_dynamic_pic).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/images/11", next.getStringExtra("url"));
    }

    @Test
    public void reminderDetailShowsThePlanItsRemindersTheNextOnesAndOpensTheirStuff() throws Exception {
        // Three stuffs are made, one of each type: text with a url, thing with an image, app with
        // a package name; they are attached to one task in that order.
        String text = Api.as(me, "create_stuff", "type", "text", "name", "文章", "url", "http://127.0.0.1/a")
                .getJSONObject("stuff_info").getString("id");
        String thing = Api.as(me, "create_stuff", "type", "thing", "name", "跑鞋", "image", "/images/shoe")
                .getJSONObject("stuff_info").getString("id");
        String app = Api.as(me, "create_stuff", "type", "app", "android_name", "计步", "android_pkg_name", "com.example.steps")
                .getJSONObject("stuff_info").getString("id");
        // The plan has a period of 7 and one daily task at 23.
        String plan = Api.as(me, "create_style", "title", "跑步", "period", "7", "task-0-title", "晨跑", "task-0-mode",
                "everyday", "task-0-hour", "23", "task-0-stuffid-0", text, "task-0-stuffid-1", thing, "task-0-stuffid-2", app)
                .getString("styleid");
        Api.as(me, "post_dynamic", "styleid", plan, "content", "跑完了");
        RemindDetailedActivity detail = Robolectric.buildActivity(RemindDetailedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemindDetailedActivity.class).putExtra("style_id", plan)).setup().get();
        ListView list = detail.findViewById(R.id.listview_remind);
        // Both the five rows and the 7天 period must be shown before the rest is read; 1动态 counts
        // the one post.
        TestSupport.idleUntil(() -> rows(list) == 5 && "7天".equals(MainScreenTest.text(detail, R.id.textview_days)));
        assertEquals("1动态", MainScreenTest.text(detail, R.id.textview_dynamic));
        assertEquals("晨跑", rowText(list, 0, R.id.item_title));

        // The next-reminders button expands the list to 7 rows and reads 收起; a second press
        // collapses it to 5.
        detail.findViewById(R.id.button_next_remind).performClick();
        TestSupport.idleUntil(() -> rows(list) == 7);
        assertEquals("收起", MainScreenTest.text(detail, R.id.button_next_remind));
        detail.findViewById(R.id.button_next_remind).performClick();
        TestSupport.idleUntil(() -> rows(list) == 5);

        // The stuff grid of the first reminder row lists the stuffs in the order they were
        // attached.
        GridView stuffs = row(list, 0).findViewById(R.id.gridview_stuff);
        // A null view is enough for performItemClick; the position alone picks the stuff.
        stuffs.performItemClick(null, 0, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", next.getStringExtra("url"));
        stuffs.performItemClick(null, 1, 0);
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/images/shoe", next.getStringExtra("url"));
        stuffs.performItemClick(null, 2, 0);
        assertEquals("market://details?id=com.example.steps", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
