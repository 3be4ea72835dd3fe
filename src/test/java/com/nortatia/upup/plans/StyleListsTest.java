/*
 * Tests two list screens: a plan's comments (StyleCommentActivity) and the signed-in person's past
 * plans (StyleHistoryActivity). Each test seeds eleven entries through TestSupport, opens the
 * screen, waits for a first page of ten and scrolls to the end for the eleventh. It then pulls to
 * reload, and pulls again with the server out of reach, checking the spinner and the toast. The
 * comments test toggles praise on a row and reads the two toasts; the history test opens the first
 * plan's detail screen. Both share pullOffline, which reads the swipe view's "refreshing" field by
 * reflection before and after.
 */
package com.nortatia.upup.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.StyleCommentActivity;
import com.nortatia.upup.activity.StyleHistoryActivity;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.bean.StyleMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pages of a plan's comments and of my past plans: more at the end, a pull reloads. */
@RunWith(RobolectricTestRunner.class)
public class StyleListsTest {

    /** A pull with the server out of reach: the spinner starts and stops again. */
    private static void pullOffline(View swipe) {
        TestSupport.offline(() -> {
            Plans.pull(swipe);
            // Checked at once after the pull, before any reply could arrive, so the spinner must
            // be switched on by the pull itself; the wait that follows then needs the failure path
            // to switch it off, or it never ends.
            assertTrue(ReflectionHelpers.getField(swipe, "refreshing"));
            TestSupport.until(() -> !(boolean) ReflectionHelpers.getField(swipe, "refreshing"));
        });
    }

    @Test
    public void allCommentsLoadMoreRefreshAndPraise() {
        TestSupport.signIn("老王");
        String id = Plans.create("读书", true, 30);
        // Eleven readers, each signed in before posting, so each judgement comes from its own
        // account; eleven is one past the first page of ten waited for below.
        for (int i = 1; i <= 11; i++) {
            TestSupport.signIn("读者" + i);
            TestSupport.post("post_judgement", "styleid", id, "content", "评价" + i, "score", "6");
        }
        Intent intent = new Intent(GeniusApplication.getInstance(), StyleCommentActivity.class).putExtra("style_id", id);
        StyleCommentActivity activity = Robolectric.buildActivity(StyleCommentActivity.class, intent).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        TestSupport.until(() -> Plans.rows(list) == 10);
        Plans.scrollToEnd(list);
        TestSupport.until(() -> Plans.rows(list) == 11);
        // Index 10 holds 评价1, posted first, so the list runs newest first and the scroll fetched
        // the oldest.
        assertEquals("评价1", ((JudgementInfo) list.getAdapter().getItem(10)).getContent());

        // Posted as the last reader after the list has loaded, so only a reload can bring it to
        // the top.
        TestSupport.post("post_judgement", "styleid", id, "content", "最新的评价", "score", "7");
        // Back to the first row and the looper drained, so the pull starts from the top of the
        // list.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        Plans.pull(activity.findViewById(R.id.swiperefresh));
        TestSupport.until(() -> "最新的评价".equals(((JudgementInfo) list.getAdapter().getItem(0)).getContent()));
        // Counted before the offline pull so that exactly one new toast, the failure, is expected.
        int toasts = ShadowToast.shownToastCount();
        pullOffline(activity.findViewById(R.id.swiperefresh));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Built fresh from the adapter with no convert view; its praise count reads 0 before the
        // clicks, 1 after the first and 0 after the second.
        View row = list.getAdapter().getView(1, null, list);
        TextView count = row.findViewById(R.id.textview_praise);
        assertEquals("赞成功", Plans.toast(row.findViewById(R.id.llayout_praise)::performClick));
        assertEquals("1", count.getText().toString());
        assertEquals("已取消赞", Plans.toast(row.findViewById(R.id.llayout_praise)::performClick));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void myPastPlansLoadMoreRefreshAndOpen() {
        TestSupport.signIn("老李");
        for (int i = 1; i <= 11; i++) {
            // Each new plan is unfollowed at once; the history screen then lists all eleven, so
            // ending the follow is what puts a plan there.
            TestSupport.post("del_follow_style", "styleid", Plans.create("计划" + i, false, 30));
        }
        StyleHistoryActivity activity = Robolectric.buildActivity(StyleHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        TestSupport.until(() -> Plans.rows(list) == 10);
        Plans.scrollToEnd(list);
        TestSupport.until(() -> Plans.rows(list) == 11);

        View swipe = activity.findViewById(R.id.swiperefresh);
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        Plans.pull(swipe);
        assertTrue(ReflectionHelpers.getField(swipe, "refreshing"));
        TestSupport.until(() -> !(boolean) ReflectionHelpers.getField(swipe, "refreshing"));
        // Ten rows after the reload, not eleven: a refresh replaces the list with its first page
        // instead of adding to it.
        assertEquals(10, Plans.rows(list));
        pullOffline(swipe);

        StyleMeta first = (StyleMeta) list.getAdapter().getItem(0);
        // 计划11, created last, is first, so past plans also run newest first.
        assertEquals("计划11", first.getName());
        // Clicked at position 0 with id 0; the detail screen must get that plan's id as style_id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanDetailedInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("style_id"));
    }
}
