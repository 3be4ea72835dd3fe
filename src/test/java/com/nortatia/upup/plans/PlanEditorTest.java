/*
 * Robolectric tests for the three-step plan editor, UpdateStyleActivity: the plan's fields, its
 * tasks, then period, privacy and publishing. The steps are moved by tapping the next and
 * last-step buttons and idling the main looper. Pictures and stuffs come back through shadow
 * activity results that answer the intents the editor starts. Helpers here create stuffs on the
 * server through TestSupport.post and pick gallery pictures. A published plan is checked by
 * building the detail activity from the intent the editor starts, and by the main screen's plan
 * list.
 */
package com.nortatia.upup.plans;

import static com.nortatia.upup.plans.Plans.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.AddTextActivity;
import com.nortatia.upup.activity.MainActivity;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Creating and editing a plan in its three steps: the plan, its tasks, the publishing; the checks
 * before it is sent, and going back and forth between the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanEditorTest {
    /**
     * Counts gallery pictures made in this JVM, so each gets its own content Uri and a registered
     * stream is never reused.
     */
    private static int pictures;

    /** A picture of the gallery, as its content Uri. */
    static Uri galleryPicture(Activity activity) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40×30 bitmap encoded as PNG gives the content resolver real image bytes to
        // decode.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + ++pictures);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps the view, chooses the gallery and picks a picture there; waits until it is shown. */
    static void pickFromGallery(Activity activity, int viewId, int shownId) {
        activity.findViewById(viewId).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery intent is also drained from the plain started-activity queue, so later waits
        // for the next started activity do not take it by mistake.
        shadowOf(activity).getNextStartedActivity();
        // The picture Uri is answered as the result of the gallery request; the editor then loads
        // it asynchronously, hence the wait below.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPicture(activity)));
        TestSupport.until(() -> ((ImageView) activity.findViewById(shownId)).getDrawable() != null);
    }

    static void next(Activity activity) {
        activity.findViewById(R.id.llayout_next_step).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void back(Activity activity) {
        activity.findViewById(R.id.llayout_last_step).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Finds an EditText by id under any view: the decor view for single fields, a task row for the
     * fields it repeats.
     */
    static EditText edit(View view, int id) {
        return view.findViewById(id);
    }

    /** A stuff of the signed-in user, as the stuff editors make it. */
    static StuffInfo stuff(String type, String name) {
        return new Gson().fromJson(TestSupport.post("create_stuff", "type", type, "name", name)
                .optJSONObject("stuff_info").toString(), StuffInfo.class);
    }

    @Test
    public void aGroupPlanWithTwoTasksIsCreatedAndShownInItsDetailAndInMyPlans() {
        TestSupport.signIn("小明");
        StuffInfo rope = stuff("thing", "跳绳");
        UpdateStyleActivity activity = Robolectric.buildActivity(UpdateStyleActivity.class).setup().get();
        activity.findViewById(R.id.radio_button_group_plan).performClick();
        // The group plan type loads its channels; "学习" is the first one shown.
        TestSupport.until(() -> text(activity, R.id.textview_channel).equals("学习"));
        View channels = Plans.popup(activity.findViewById(R.id.llayout_plan_category)::performClick);
        ListView list = channels.findViewById(R.id.listView);
        // The item at position 1 of the channel list is "运动".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("运动", text(activity, R.id.textview_channel));
        edit(activity.getWindow().getDecorView(), R.id.edittext_plan_title).setText("早起跑步");
        edit(activity.getWindow().getDecorView(), R.id.edittext_plan_summary).setText("每天早上跑步");
        // The count is the summary's length over the cap: "每天早上跑步" has six characters, hence
        // "6/800".
        assertEquals("6/800", text(activity, R.id.textview_summary_word_count));
        pickFromGallery(activity, R.id.imageview_picture, R.id.imageview_picture);

        next(activity);
        LinearLayout tasks = activity.findViewById(R.id.llayout_task);
        edit(tasks.getChildAt(0), R.id.edittext_task_title).setText("起床");
        tasks.getChildAt(0).findViewById(R.id.textview_my_stuff).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MyStuffActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("is_select_stuff", false));
        ArrayList<StuffInfo> picked = new ArrayList<>();
        picked.add(rope);
        // The picked rope is returned as a stuff_list extra, as the stuff picker would send it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("stuff_list", picked));
        LinearLayout stuffs = tasks.getChildAt(0).findViewById(R.id.llayout_task_stuffs);
        assertEquals("跳绳", ((TextView) stuffs.getChildAt(0)).getText().toString());
        // a new stuff from its editor, then edited there again
        tasks.getChildAt(0).findViewById(R.id.textview_add_text).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), add.intent.getComponent().getClassName());
        StuffInfo recipe = stuff("text", "食谱");
        // The stuff made by the text editor comes back as a single stuff extra and is appended
        // after the rope.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("stuff", recipe));
        TextView recipeRow = (TextView) stuffs.getChildAt(1);
        assertEquals("食谱", recipeRow.getText().toString());
        assertTrue(recipeRow.getCompoundDrawables()[0] != null);
        // Tapping that row reopens the editor with the same stuff, and its result replaces the row
        // rather than adding one, so there are still two.
        recipeRow.performClick();
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(recipe.getId(), ((StuffInfo) change.intent.getSerializableExtra("stuff")).getId());
        shadowOf(activity).receiveResult(change.intent, Activity.RESULT_OK,
                new Intent().putExtra("stuff", stuff("text", "早餐食谱")));
        assertEquals(2, stuffs.getChildCount());
        assertEquals("早餐食谱", ((TextView) stuffs.getChildAt(1)).getText().toString());
        // The added task is appended as the second row of llayout_task.
        activity.findViewById(R.id.button_add_task).performClick();
        View run = tasks.getChildAt(1);
        edit(run, R.id.edittext_task_title).setText("跑步");
        run.findViewById(R.id.radio_button_perweek).performClick();
        LinearLayout weekDays = run.findViewById(R.id.llayout_week_days);
        ((CheckBox) weekDays.getChildAt(0)).setChecked(true);
        ((CheckBox) weekDays.getChildAt(2)).setChecked(true);
        TimePicker time = run.findViewById(R.id.timepicker_task);
        time.setCurrentHour(8);
        time.setCurrentMinute(15);

        next(activity);
        // A new plan's period starts at 30.
        assertEquals("30", text(activity, R.id.edittext_period));
        edit(activity.getWindow().getDecorView(), R.id.edittext_period).setText("21");
        activity.findViewById(R.id.rlayout_style_private).performClick();
        // Item 1 of the privacy dialog is "私密".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("私密", text(activity, R.id.textview_private_permissions));
        ((CheckBox) activity.findViewById(R.id.checkbox_recommend)).setChecked(true);
        // On the last step "next" is the finish button that sends the plan.
        next(activity);
        // A one-element array lets the lambda hand the started intent back, since a captured local
        // must stay effectively final.
        Intent[] opened = new Intent[1];
        TestSupport.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(activity.isFinishing());

        // The editor only records the detail intent, so the detail activity is built from it to
        // check what the server kept.
        PlanDetailedInfoActivity detail = Robolectric.buildActivity(PlanDetailedInfoActivity.class, opened[0]).setup().get();
        TestSupport.until(() -> text(detail, R.id.textview_title).equals("早起跑步"));
        ShadowLooper.idleMainLooper();
        // The period was changed to 21 on the last step, hence "21天".
        assertEquals("21天", text(detail, R.id.textview_count));
        ListView taskRows = detail.findViewById(R.id.listview_reminder);
        // The default task and the weekly run make two task rows.
        assertEquals(2, taskRows.getCount());
        View second = taskRows.getAdapter().getView(1, null, taskRows);
        assertEquals("每周周一,周三 08:15", ((TextView) second.findViewById(R.id.textview_time)).getText().toString());
        assertEquals("跑步", ((TextView) second.findViewById(R.id.textview_content)).getText().toString());
        assertEquals("运动", detail.getStyleInfo().getChannel().getName());
        assertEquals(rope.getId(), detail.getStyleInfo().getTaskInfo().get(0).getStuffs().get(0).getId());
        assertEquals("早餐食谱", detail.getStyleInfo().getTaskInfo().get(0).getStuffs().get(1).getName());
        assertTrue(detail.getStyleInfo().getStyleMeta().isPrivate());
        assertTrue(detail.getStyleInfo().getStyleMeta().isSuggested());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView myPlans = main.findViewById(R.id.listview_plan);
        TestSupport.until(() -> Plans.rows(myPlans) == 1);
        assertEquals("早起跑步", ((TextView) myPlans.getAdapter().getView(0, null, myPlans)
                .findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void anExistingPlanIsLoadedIntoTheStepsAndSaved() {
        TestSupport.signIn("小红");
        // Plans.create always adds task 0, so this extra task-1 becomes the second row; its day-0
        // value "2" checks week-day box 2.
        String id = Plans.create("读书", false, 30, "task-1-title", "复习", "task-1-mode", "perweek",
                "task-1-day-0", "2", "task-1-hour", "20", "task-1-minute", "0");
        Intent intent = new Intent(GeniusApplication.getInstance(), UpdateStyleActivity.class).putExtra("style_id", id);
        UpdateStyleActivity activity = Robolectric.buildActivity(UpdateStyleActivity.class, intent).setup().get();
        TestSupport.until(() -> activity.findViewById(R.id.edittext_plan_title) != null
                && text(activity, R.id.edittext_plan_title).equals("读书"));
        // The plan type cannot be changed when editing an existing plan.
        assertFalse(activity.findViewById(R.id.radio_button_group_plan).isEnabled());
        edit(activity.getWindow().getDecorView(), R.id.edittext_plan_title).setText("读好书");

        next(activity);
        LinearLayout tasks = activity.findViewById(R.id.llayout_task);
        assertEquals(2, tasks.getChildCount());
        View review = tasks.getChildAt(1);
        assertEquals("复习", edit(review, R.id.edittext_task_title).getText().toString());
        assertTrue(((CheckBox) ((LinearLayout) review.findViewById(R.id.llayout_week_days)).getChildAt(2)).isChecked());
        assertEquals(20, (int) ((TimePicker) review.findViewById(R.id.timepicker_task)).getCurrentHour());
        // The first tap moves to the last step and the second sends.
        next(activity);
        next(activity);
        Intent[] opened = new Intent[1];
        TestSupport.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        PlanDetailedInfoActivity detail = Robolectric.buildActivity(PlanDetailedInfoActivity.class, opened[0]).setup().get();
        TestSupport.until(() -> text(detail, R.id.textview_title).equals("读好书"));
        // The detail opened after saving carries the same plan id, so the plan was updated rather
        // than created again.
        assertEquals(id, opened[0].getStringExtra("style_id"));
        assertEquals(2, detail.getStyleInfo().getTaskInfo().size());

        // a plan that never comes leaves nothing to go on with
        UpdateStyleActivity missing = Robolectric.buildActivity(UpdateStyleActivity.class,
                new Intent(intent).putExtra("style_id", "0")).setup().get();
        next(missing);
        // With no plan loaded, neither next nor the type choice moves the editor off the first
        // step, where the last-step button stays invisible.
        missing.findViewById(R.id.radio_button_group_plan).performClick();
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.llayout_last_step).getVisibility());
    }

    /** Taps "finish" on the last step a second after the last tap; the toast it gives. */
    private static String send(Activity activity) {
        // Clearing the navigator's last click time makes the finish tap count as a second after
        // the previous tap, so a tap straight after next() is not dropped.
        ReflectionHelpers.setStaticField(AppNavigator.class, "lastClickTime", 0L);
        return Plans.toast(activity.findViewById(R.id.llayout_next_step)::performClick);
    }

    @Test
    public void theChecksBeforeSendingAndTheStepsKeepWhatWasTyped() {
        TestSupport.signIn("小刚");
        UpdateStyleActivity activity = Robolectric.buildActivity(UpdateStyleActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        next(activity);
        next(activity);
        assertEquals("完成", text(activity, R.id.textview_next_step));
        // With nothing filled in, the title check is the first to fail.
        assertEquals("请输入计划标题", send(activity));
        back(activity);
        back(activity);
        // The string has exactly 18 characters, the cap, and reaching it already brings the toast.
        assertEquals("标题最多18字", Plans.toast(() ->
                edit(screen, R.id.edittext_plan_title).setText("一二三四五六七八九十一二三四五六七八")));
        edit(screen, R.id.edittext_plan_title).setText("晨读");
        // 801 NUL characters are replaced with '读', one character over the 800 cap.
        edit(screen, R.id.edittext_plan_summary).setText(new String(new char[801]).replace('\0', '读'));
        next(activity);
        next(activity);
        assertEquals("简介不能超过800个字", send(activity));
        back(activity);
        back(activity);
        // The title typed earlier is still there after going forward and back.
        assertEquals("晨读", text(activity, R.id.edittext_plan_title));
        edit(screen, R.id.edittext_plan_summary).setText("");
        next(activity);
        next(activity);
        assertEquals("请输入计划简介", send(activity));
        back(activity);
        back(activity);
        edit(screen, R.id.edittext_plan_summary).setText("每天读书");
        next(activity);
        next(activity);
        // With text and summary given, the missing cover picture is the next check to fail.
        assertEquals("请选择计划封面图片", send(activity));
        back(activity);
        back(activity);
        pickFromGallery(activity, R.id.imageview_picture, R.id.imageview_picture);
        next(activity);
        next(activity);
        // The default task's empty title is the last check before the period.
        assertEquals("请输入任务标题", send(activity));
        back(activity);
        // a plan keeps at least one task
        LinearLayout tasks = activity.findViewById(R.id.llayout_task);
        // The lone task refuses to be deleted, while a second one, added below, can be, leaving
        // one row.
        assertEquals("计划至少得有一个任务", Plans.toast(tasks.getChildAt(0).findViewById(R.id.textview_delete_task)::performClick));
        activity.findViewById(R.id.button_add_task).performClick();
        tasks.getChildAt(1).findViewById(R.id.textview_delete_task).performClick();
        assertEquals(1, tasks.getChildCount());
        edit(screen, R.id.edittext_task_title).setText("读书");
        next(activity);
        // an empty period is kept as 0
        edit(screen, R.id.edittext_period).setText("");
        // A period of 0 is outside 1 to 365.
        assertEquals("周期必须在1~365之间", send(activity));
        // Typing 400 both warns and replaces the text with the cap, 365.
        assertEquals("不能大于365", Plans.toast(() -> edit(screen, R.id.edittext_period).setText("400")));
        assertEquals("365", text(activity, R.id.edittext_period));
        // a number too long for an int is over the cap too
        edit(screen, R.id.edittext_period).append("99999999999");
        assertEquals("365", text(activity, R.id.edittext_period));
        // Going back to the tasks and forward again keeps both the task title and the capped
        // period.
        back(activity);
        assertEquals("读书", text(activity, R.id.edittext_task_title));
        next(activity);
        assertEquals("365", text(activity, R.id.edittext_period));

        // back on the first step asks before leaving
        back(activity);
        back(activity);
        // The back key on the first step opens a leave dialog; its negative button keeps the
        // editor open, and its positive button finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
