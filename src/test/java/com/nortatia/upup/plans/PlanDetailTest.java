/*
 * Robolectric tests that drive the plan detail screen against plans posted to the test server by
 * Plans.create, each opened through Plans.openDetail, which returns only once the title is filled
 * in. Each test first signs in through TestSupport.signIn, and signing in as a second user turns
 * the owner's plan into a visitor's view. Actions are checked by the toast they bring (Plans.toast
 * waits for a new one) and by the next activity started. Some steps change server state directly,
 * through TestSupport.post or by reflection on the server's data, to reach cases the screen alone
 * cannot.
 */
package com.nortatia.upup.plans;

import static com.nortatia.upup.plans.Plans.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.JudgeStyleActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;
import com.nortatia.upup.fragment.PlanStuffFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The plan detail screen for its owner, a visitor and a follower: what each sees, the more popup,
 * joining, ending, leaving, the ringtone switch, rating, more dynamics at the page's bottom, the
 * tabs and the header while scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailTest {

    /**
     * Pops the next started intent off the shadow's queue, so each call sees only activities
     * started after the previous one; it throws if none was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Taps the toolbar's action_more menu item and returns the content view of the popup it opens;
     * every call opens a fresh popup, so views from an older one must not be reused.
     */
    private static View more(PlanDetailedInfoActivity activity) {
        return Plans.popup(() -> shadowOf(activity).clickMenuItem(R.id.action_more));
    }

    @Test
    public void theOwnerSeesThePlanEditsItEndsItAndStartsItAgain() {
        TestSupport.signIn("老王");
        String id = Plans.create("读书", true, 30);
        PlanDetailedInfoActivity activity = Plans.openDetail(id);
        // The plan was made with a period of 30, hence "30天", and its only follower so far is the
        // owner, hence one participant.
        assertEquals("30天", text(activity, R.id.textview_count));
        assertEquals("1人参加", text(activity, R.id.textview_joined_amount));
        assertEquals("无评分", text(activity, R.id.textview_rating_count));
        assertEquals("发布动态", text(activity, R.id.button_1));

        View popup = more(activity);
        popup.findViewById(R.id.textview_edit_style).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateStyleActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("style_id"));

        // A second popup is opened because the first one was used up by the edit tap.
        TextView end = more(activity).findViewById(R.id.textview_start_or_finish_style);
        assertEquals("结束计划", end.getText().toString());
        assertEquals("已结束该计划！", Plans.toast(end::performClick));
        assertTrue(activity.isFinishing());

        activity = Plans.openDetail(id);
        popup = more(activity);
        // Once the plan is ended, the popup hides the ringtone row.
        assertEquals(View.GONE, popup.findViewById(R.id.rlayout_ringtone_notice).getVisibility());
        TextView start = popup.findViewById(R.id.textview_start_or_finish_style);
        assertEquals("开始计划", start.getText().toString());
        assertEquals("跟随成功！", Plans.toast(start::performClick));
        assertEquals(PlanDetailedInfoActivity.class.getName(), started(activity));
    }

    @Test
    public void aVisitorJoinsThenSwitchesTheRingtoneAndLeaves() {
        TestSupport.signIn("老王");
        String id = Plans.create("跑步", true, 30);
        TestSupport.signIn("小李");
        PlanDetailedInfoActivity activity = Plans.openDetail(id);
        TextView join = activity.findViewById(R.id.button_1);
        assertEquals("加入", join.getText().toString());
        // Joining finishes this screen and reopens the detail, which is why a fresh activity is
        // opened below to see the new count of two.
        assertEquals("跟随成功", Plans.toast(join::performClick));
        assertTrue(activity.isFinishing());
        assertEquals(PlanDetailedInfoActivity.class.getName(), started(activity));

        activity = Plans.openDetail(id);
        assertEquals("2人参加", text(activity, R.id.textview_joined_amount));
        View popup = more(activity);
        assertEquals(View.GONE, popup.findViewById(R.id.textview_edit_style).getVisibility());
        SwitchCompat ringtone = popup.findViewById(R.id.switch_ringtone_notice);
        assertTrue(ringtone.isChecked());
        assertEquals("已关闭铃声提醒", Plans.toast(() -> ringtone.setChecked(false)));
        assertEquals("已开启铃声提醒", Plans.toast(() -> ringtone.setChecked(true)));
        // Unfollowing behind the screen's back makes the next switch change fail on the server, so
        // the switch reports the failure toast.
        TestSupport.post("del_follow_style", "styleid", id);
        assertEquals("关闭铃声提醒失败", Plans.toast(() -> ringtone.setChecked(false)));

        // Following again restores the state the popup was built for, so its exit entry works.
        TestSupport.post("do_follow_style", "styleid", id);
        TextView exit = popup.findViewById(R.id.textview_start_or_finish_style);
        assertEquals("退出计划", exit.getText().toString());
        assertEquals("取消跟随成功！", Plans.toast(exit::performClick));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedPlanIsRatedAndRestarted() {
        String me = TestSupport.signIn("小张").getUserMeta().getId();
        // on the ninth day of ten (past 80%) the plan can be rated already
        String nearly = Plans.create("早起", true, 10);
        // The server's data is reached by reflection: db.users is keyed by user id, and each
        // user's follows map is keyed by plan id.
        Object db = ReflectionHelpers.getField(TestSupport.server(), "db");
        Object user = ((java.util.Map<?, ?>) ReflectionHelpers.getField(db, "users")).get(me);
        Object follow = ((java.util.Map<?, ?>) ReflectionHelpers.getField(user, "follows")).get(nearly);
        // The follow's start is moved eight days back in milliseconds, so the plan opens on its
        // ninth day.
        ReflectionHelpers.setField(follow, "start", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        assertEquals(View.VISIBLE, Plans.openDetail(nearly).findViewById(R.id.button_2).getVisibility());

        // A one-day plan made today already counts as finished, so its first button offers a
        // restart.
        String id = Plans.create("冥想", true, 1);
        PlanDetailedInfoActivity activity = Plans.openDetail(id);
        assertEquals("重新开始", text(activity, R.id.button_1));
        activity.findViewById(R.id.button_2).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // The started intent is only recorded, so the rating screen is built from it by hand.
        JudgeStyleActivity judge = Robolectric.buildActivity(JudgeStyleActivity.class, rate).setup().get();
        assertEquals("@冥想", text(judge, R.id.textview_style_name));
        ((RatingBar) judge.findViewById(R.id.ratingbar)).setRating(3);
        // Three stars are shown as the score 6.0.
        assertEquals("6.0", text(judge, R.id.textview_score));
        ((TextView) judge.findViewById(R.id.edittext_content)).setText("很有用");
        assertEquals("发表评价成功！", Plans.toast(judge.findViewById(R.id.toolbar_ok)::performClick));
        assertTrue(judge.isFinishing());

        // A copy of the same intent naming plan id "0", which does not exist, makes the save fail.
        JudgeStyleActivity missing = Robolectric.buildActivity(JudgeStyleActivity.class,
                new Intent(rate).putExtra("style_id", "0")).setup().get();
        assertEquals("发表评价失败", Plans.toast(missing.findViewById(R.id.toolbar_ok)::performClick));

        activity = Plans.openDetail(id);
        // After the single rating of 6.0, the plan's rating shows "6", and the rate button
        // disappears once the user has rated.
        assertEquals("6", text(activity, R.id.textview_rating_count));
        assertEquals(View.GONE, activity.findViewById(R.id.button_2).getVisibility());
        assertEquals("计划重新开始！", Plans.toast(activity.findViewById(R.id.button_1)::performClick));
        assertEquals(PlanDetailedInfoActivity.class.getName(), started(activity));
    }

    @Test
    public void theDynamicTabLoadsMoreAtTheBottomOfThePage() {
        TestSupport.signIn("老王");
        String id = Plans.create("写字", true, 30);
        // Eleven dynamics are one more than the first page of ten waited for below, so exactly one
        // must arrive by loading more.
        for (int i = 1; i <= 11; i++) {
            TestSupport.post("post_dynamic", "styleid", id, "content", "第" + i + "天");
        }
        PlanDetailedInfoActivity activity = Plans.openDetail(id);
        activity.findViewById(R.id.radio_button_dynamic).performClick();
        // Runs the queued fragment transaction, so the dynamic tab's fragment exists before its
        // list is looked up.
        ShadowLooper.idleMainLooper();
        ListView dynamics = content(activity).getView().findViewById(android.R.id.list);
        TestSupport.until(() -> Plans.rows(dynamics) == 10);
        // a dynamic of text alone shows no picture
        assertEquals(View.GONE, dynamics.getAdapter().getView(0, null, dynamics).findViewById(R.id.item_imageview_dynamic_pic).getVisibility());
        ScrollView page = activity.findViewById(R.id.scrollview_activity_plan_detailed_info);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The child's bottom minus the viewport height is the largest scroll offset, the point
        // where more is loaded.
        page.scrollTo(0, page.getChildAt(0).getBottom() - page.getHeight());
        // the header follows the page to its very bottom too
        assertEquals(page.getScrollY() / 2, (int) activity.findViewById(R.id.rlayout_head).getTranslationY());
        TestSupport.until(() -> Plans.rows(dynamics) == 11);
    }

    /**
     * The fragment currently placed in the content container; it changes with the selected tab.
     */
    private static android.app.Fragment content(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.content_fragment);
    }

    @Test
    public void scrollingPinsTheTabsTintsTheToolbarAndMovesTheHeader() {
        TestSupport.signIn("老王");
        PlanDetailedInfoActivity activity = Plans.openDetail(Plans.create("游泳", true, 30));
        View scrollView = activity.findViewById(R.id.scrollview_activity_plan_detailed_info);
        View head = activity.findViewById(R.id.rlayout_head);
        View pinned = activity.findViewById(R.id.radio_group_fix_layout);
        // the window reports a scroll change to its observers when it draws
        scrollView.scrollTo(0, head.getHeight());
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        TestSupport.until(() -> pinned.getVisibility() == View.VISIBLE);
        // The header's translation is half the scroll offset, here half its own height.
        assertEquals(head.getHeight() / 2, (int) head.getTranslationY());
        // At that offset the toolbar background is fully opaque (alpha 255), and at the top it is
        // fully clear (alpha 0).
        assertEquals(255, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getAlpha());
        // Choosing a tab on the pinned copy is mirrored to the main radio group, as the last
        // assertion checks after scrolling back.
        pinned.findViewById(R.id.radio_button_stuff).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity) instanceof PlanStuffFragment);
        scrollView.scrollTo(0, 0);
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        TestSupport.until(() -> pinned.getVisibility() == View.GONE);
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getAlpha());
        assertEquals(R.id.radio_button_stuff,
                ((RadioGroup) activity.findViewById(R.id.radio_group_style_detailed)).getCheckedRadioButtonId());
    }
}
