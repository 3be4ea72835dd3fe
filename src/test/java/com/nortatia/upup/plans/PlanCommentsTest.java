/*
 * Robolectric test of a plan's details screen. An owner creates a plan with extra tasks, three
 * other users follow it and each posts a scored comment, and the details screen is then opened as
 * the last of them. The test checks the creator and summary, the text of each task row, the member
 * grid, toggling praise on a comment, and the screens opened from the creator and from the
 * show-all-comments link.
 */
package com.nortatia.upup.plans;

import static com.nortatia.upup.plans.Plans.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.StyleCommentActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The details tab of a plan (creator, summary, tasks, members, comments and their praise) and the
 * screen of all its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCommentsTest {

    @Test
    public void theDetailsTabShowsThePlanItsMembersAndComments() {
        UserInfo owner = TestSupport.signIn("老王");
        // Task days, hours and minutes are passed as strings. The expected rows below begin with a
        // daily 07:30 task that is not among these arguments, so task-1 appears as row 2.
        String id = Plans.create("读书", true, 30,
                "task-1-title", "复习", "task-1-mode", "perweek", "task-1-day-0", "0", "task-1-day-1", "6",
                "task-1-hour", "21", "task-1-minute", "5",
                "task-2-title", "总结", "task-2-mode", "permonth", "task-2-day-0", "1", "task-2-day-1", "15",
                "task-2-hour", "9", "task-2-minute", "0",
                "task-3-title", "考试", "task-3-mode", "nextdays", "task-3-day-0", "30", "task-3-hour", "10",
                "task-3-minute", "0");
        // The loop ends signed in as 小赵, so the details screen is opened as 小赵, whose comment is
        // the newest.
        for (String name : new String[] {"小李", "小张", "小赵"}) {
            TestSupport.signIn(name);
            TestSupport.post("do_follow_style", "styleid", id);
            TestSupport.post("post_judgement", "styleid", id, "content", name + "觉得不错", "score", "6");
        }
        PlanDetailedInfoActivity activity = Plans.openDetail(id);
        ShadowLooper.idleMainLooper();
        assertEquals("老王", text(activity, R.id.textview_creater_name));
        assertEquals("读书的简介", text(activity, R.id.textview_plan_detailed_info_summary_text));
        // each task's number, repeat and time, title
        ListView tasks = activity.findViewById(R.id.listview_reminder);
        // Weekly days 0 and 6 show as 周一,周日 and monthly days 1 and 15 as 1日,15日. Times are
        // zero-padded, so hour 21 minute 5 gives 21:05 and hour 9 minute 0 gives 09:00. The
        // nextdays task shows only its time.
        String[] shown = {"1 每天 07:30 起床", "2 每周周一,周日 21:05 复习", "3 每月1日,15日 09:00 总结", "4 10:00 考试"};
        for (int i = 0; i < shown.length; i++) {
            View task = tasks.getAdapter().getView(i, null, tasks);
            assertEquals(shown[i], ((TextView) task.findViewById(R.id.textview_position)).getText() + " "
                    + ((TextView) task.findViewById(R.id.textview_time)).getText() + " "
                    + ((TextView) task.findViewById(R.id.textview_content)).getText());
        }
        AbsListView members = activity.findViewById(R.id.gridview_member);
        // Four members: the owner and the three followers.
        assertEquals(4, members.getCount());
        // Tapping the second member opens a page with that member's id as "user_id".
        members.performItemClick(members.getAdapter().getView(1, null, members), 1, 1);
        assertEquals(((UserMeta) members.getAdapter().getItem(1)).getId(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));

        ListView comments = activity.findViewById(R.id.listview_comment);
        View comment = comments.getAdapter().getView(0, null, comments);
        assertEquals("小赵觉得不错", ((TextView) comment.findViewById(R.id.item_content)).getText().toString());
        assertEquals("0", ((TextView) comment.findViewById(R.id.textview_praise)).getText().toString());
        // Praise toggles: the first tap answers 赞成功, raises the count to 1 and sets the praised
        // icon. The second tap answers 已取消赞 and brings the count back to 0.
        assertEquals("赞成功", Plans.toast(comment.findViewById(R.id.llayout_praise)::performClick));
        assertEquals("1", ((TextView) comment.findViewById(R.id.textview_praise)).getText().toString());
        assertEquals(R.drawable.praise_std,
                shadowOf(((ImageView) comment.findViewById(R.id.imageview_praise)).getDrawable()).getCreatedFromResId());
        assertEquals("已取消赞", Plans.toast(comment.findViewById(R.id.llayout_praise)::performClick));
        assertEquals("0", ((TextView) comment.findViewById(R.id.textview_praise)).getText().toString());

        // The creator block opens the owner's page, and the show-all link opens the comments
        // screen.
        activity.findViewById(R.id.llayout_creater_info).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherPersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(owner.getUserMeta().getId(), page.getStringExtra("user_id"));
        activity.findViewById(R.id.textview_show_all_comment).performClick();
        assertEquals(StyleCommentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
