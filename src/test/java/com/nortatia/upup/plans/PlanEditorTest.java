package com.nortatia.upup.plans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;
import com.nortatia.upup.view.TaskEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class PlanEditorTest {

    @Test
    public void createAPlanWithTwoTasks() {
        TestSupport.signIn("小明");
        UpdateStyleActivity activity = Robolectric.buildActivity(UpdateStyleActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        ((EditText) activity.findViewById(R.id.edittext_plan_title)).setText("早起");
        ((EditText) activity.findViewById(R.id.edittext_plan_summary)).setText("每天六点起床");
        activity.findViewById(R.id.imageview_picture).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();
        TestSupport.idleUntil(() -> activity.findViewById(R.id.imageview_picture) != null && ((android.widget.ImageView) activity.findViewById(R.id.imageview_picture)).getDrawable() != null);
        activity.findViewById(R.id.llayout_next_step).performClick();
        ShadowLooper.idleMainLooper();
        LinearLayout tasks = activity.findViewById(R.id.llayout_task);
        assertEquals(1, tasks.getChildCount());
        ((EditText) tasks.getChildAt(0).findViewById(R.id.edittext_task_title)).setText("起床");
        activity.findViewById(R.id.button_add_task).performClick();
        ((EditText) tasks.getChildAt(1).findViewById(R.id.edittext_task_title)).setText("跑步");
        tasks.getChildAt(1).findViewById(R.id.radio_button_perweek).performClick();
        activity.findViewById(R.id.llayout_next_step).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.llayout_next_step).performClick();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        System.out.println("NEXT " + next[0] + " " + next[0].getExtras());
        PlanDetailedInfoActivity detail = Robolectric.buildActivity(PlanDetailedInfoActivity.class, next[0]).setup().get();
        TestSupport.idleUntil(() -> ((android.widget.TextView) detail.findViewById(R.id.textview_title)).getText().length() > 0);
        System.out.println("TITLE " + ((android.widget.TextView) detail.findViewById(R.id.textview_title)).getText());
    }
}
