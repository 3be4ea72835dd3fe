/*
 * Runs a three-step wizard that creates a new style or edits an existing one: basic info, then
 * tasks, then publish settings. Each step is a fragment built around the same StyleInfo, and
 * moving off a step calls that fragment's save method before the next one replaces it in
 * R.id.content_fragment. When a "style_id" extra is present, get_style_info is requested and
 * StyleInfoCallback gets the reply; otherwise a blank style is created and the info step is shown
 * at once. currentStep drives the step transitions, and updateStepButtons must be called after it
 * changes. From the publish step the input is saved and validated, then POSTed to create_style or
 * update_style_info.
 */
package com.nortatia.upup.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.TaskInfo;
import com.nortatia.upup.fragment.PlanInfoEditFragment;
import com.nortatia.upup.fragment.PlanPublishFragment;
import com.nortatia.upup.fragment.PlanTaskEditFragment;
import com.nortatia.upup.listener.UriListener;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

import java.util.List;

public class UpdateStyleActivity extends BaseActivity implements UriListener {
    @ViewInject(R.id.llayout_next_step)
    private LinearLayout nextStepLayout;
    @ViewInject(R.id.llayout_last_step)
    private LinearLayout lastStepLayout;
    @ViewInject(R.id.textview_next_step)
    private TextView nextStepText;
    @ViewInject(R.id.imageview_next_step)
    private ImageView nextStepIcon;

    /**
     * Step values in wizard order; currentStep holds one of them.
     */
    public static final int STEP_INFO = 0;
    public static final int STEP_TASKS = 1;
    public static final int STEP_PUBLISH = 2;

    /**
     * The int default of 0 means the wizard starts at STEP_INFO.
     */
    int currentStep;
    PlanInfoEditFragment infoFragment;
    private PlanTaskEditFragment taskFragment;
    private PlanPublishFragment publishFragment;

    /**
     * The object shared with the three fragments, each created with this same instance.
     * submitStyle reads the values from it after the current step's save call.
     */
    StyleInfo styleInfo;
    StyleMeta styleMeta;
    private String styleId;
    /**
     * Defaults to false, so a new style starts with the personal-plan radio button checked.
     */
    boolean isGroup;

    @ViewInject(R.id.group_plan_category)
    RadioGroup categoryGroup;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_style);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        categoryGroup.setOnCheckedChangeListener(new PlanTypeCheckListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            styleId = bundle.getString("style_id");
        }
        // An edit first fetches the style, so no fragment is placed in this case; a new style gets
        // an empty StyleInfo and the info fragment right away.
        if (styleId != null) {
            loadStyleInfo();
        } else {
            styleInfo = new StyleInfo();
            styleMeta = new StyleMeta();
            // The meta is attached to the info object, so styleMeta and styleInfo.getStyleMeta()
            // refer to the same object while the wizard runs.
            styleInfo.setStyleMeta(styleMeta);

            categoryGroup.check(isGroup ? R.id.radio_button_group_plan : R.id.radio_button_personal_plan);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            infoFragment = PlanInfoEditFragment.newInstance(styleInfo, "");
            transaction.replace(R.id.content_fragment, infoFragment);
            transaction.commit();
        }

        // Sets the buttons for currentStep, which is still STEP_INFO on both paths.
        updateStepButtons();
    }

    /**
     * Swipe-back and the toolbar back button are both turned off, so leaving the wizard goes
     * through the last-step button, the back key or onToolbarCancel.
     */
    protected boolean allowSwipeBack() {
        return false;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    private void loadStyleInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("styleid", String.valueOf(styleId));
        String url = NetworkUtils.buildApiUrl("get_style_info");
        // The reply is read as a StyleInfo from the "style_info" key of the response.
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
                new StyleInfoCallback(this, StyleInfo.class, "style_info"));
    }

    private void submitStyle() {
        String api;
        // A style counts as already created when its meta has a non-empty id. For example, a blank
        // style made in onPostInit has no id and goes to create_style.
        boolean update = !TextUtils.isEmpty(styleMeta.getId());
        if (update) {
            api = "update_style_info";
        } else {
            api = "create_style";
        }
        String url = NetworkUtils.buildApiUrl(api);

        RequestParams params = new RequestParams();

        // styleid is sent only on update, under the same check as the API choice.
        if (!TextUtils.isEmpty(styleMeta.getId())) {
            params.addBodyParameter("styleid", styleMeta.getId());
        }
        params.addBodyParameter("title", styleMeta.getName());
        params.addBodyParameter("image_url", styleInfo.getImageUrl());
        params.addBodyParameter("summary", styleInfo.getSummary());
        List<String> summaryImages = styleInfo.getSummaryImages();
        // The key index follows the list position and empty entries are skipped, so keys can have
        // gaps; for example ["a", "", "b"] sends summary_image-0 and summary_image-2.
        if (summaryImages != null) {
            for (int i = 0; i < summaryImages.size(); i++) {
                String summaryImg = summaryImages.get(i);
                if (!TextUtils.isEmpty(summaryImg)) {
                    params.addBodyParameter("summary_image-" + i, summaryImg);
                }
            }
        }
        params.addBodyParameter("period", String.valueOf(styleMeta.getPeriod()));
        Channel channel = styleInfo.getChannel();
        // A channel is sent only for group styles that have one set.
        if (styleMeta.isGroup() && channel != null) {
            params.addBodyParameter("channel", String.valueOf(styleInfo.getChannel().getId()));
        }
        List<String> tags = styleInfo.getTag();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < styleInfo.getTag().size(); i++) {
                String tag = styleInfo.getTag().get(i);
                params.addBodyParameter("tag-" + i, tag);
            }
        }
        // Every task is flattened into keys named task-<i>-<field>. For example, task 0 with days
        // [1, 3] sends task-0-day-0=1 and task-0-day-1=3.
        for (int i = 0; i < styleInfo.getTaskInfo().size(); i++) {
            TaskInfo task = styleInfo.getTaskInfo().get(i);

            // Only tasks that already have an id send task-i-id, which leaves new tasks without
            // one.
            if (!TextUtils.isEmpty(task.getId())) {
                params.addBodyParameter("task-" + i + "-id", task.getId());
            }
            params.addBodyParameter("task-" + i + "-title", task.getTitle());
            // The mode enum is sent as its lowercase name.
            params.addBodyParameter("task-" + i + "-mode", task.getMode().toString().toLowerCase());
            for (int j = 0; j < task.getDay().size(); j++) {
                int day = task.getDay().get(j);
                params.addBodyParameter("task-" + i + "-day-" + j, String.valueOf(day));
            }
            params.addBodyParameter("task-" + i + "-hour", String.valueOf(task.getHour()));
            params.addBodyParameter("task-" + i + "-minute", String.valueOf(task.getMinute()));
            params.addBodyParameter("task-" + i + "-tip", task.getTip());
            List<StuffInfo> stuffs = task.getStuffs();
            if (stuffs != null && stuffs.size() > 0) {
                for (int j = 0; j < stuffs.size(); j++) {
                    StuffInfo stuff = task.getStuffs().get(j);
                    // Stuff entries without an id are skipped, but j still counts them, so the
                    // stuffid keys can have gaps.
                    if (!TextUtils.isEmpty(stuff.getId())) {
                        params.addBodyParameter("task-" + i + "-stuffid-" + j, stuff.getId());
                    }
                }
            }
            params.addBodyParameter("task-" + i + "-effect_time", String.valueOf(task.getEffectTime()));
        }
        params.addBodyParameter("privacy", String.valueOf(styleMeta.isPrivate()));

        // group is sent only when creating, so an update never sends a change between personal and
        // group.
        if (!update) {
            params.addBodyParameter("group", String.valueOf(styleMeta.isGroup()));
        }
        // publishFragment is not null here, because submitStyle is reached only from the publish
        // step, which is entered only after the fragment is created.
        params.addBodyParameter("start", String.valueOf(publishFragment.isImmediateStart()));
        params.addBodyParameter("suggest", String.valueOf(styleMeta.isSuggested()));

        // The POST reply goes to UpdateStyleCallback.
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new UpdateStyleCallback(this));
    }

    /**
     * Routes the previous and next step buttons; other views do nothing. The buttons are refreshed
     * after any click because either step method may have changed currentStep.
     */
    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.llayout_last_step:
                goPrevStep();
                break;
            case R.id.llayout_next_step:
                goNextStep();
                break;
            default:
                break;

        }
        updateStepButtons();
    }

    private void goPrevStep() {
        FragmentTransaction transaction;
        // Going back from the first step does not change fragments; it opens the cancel dialog
        // instead.
        if (currentStep == STEP_INFO) {
            onToolbarCancel();
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
            if (currentStep == STEP_TASKS) {
                if (infoFragment == null) {
                    infoFragment = PlanInfoEditFragment.newInstance(styleInfo, "");
                }
                // The leaving step's edits are saved into styleInfo before its fragment is
                // replaced, so returning to it later shows them again.
                taskFragment.saveTasks();
                // Backward moves use the push-right animations, and forward moves use push-left.
                transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                transaction.replace(R.id.content_fragment, infoFragment);
                currentStep = STEP_INFO;
                // The plan-type radio group is visible only on the info step, so a style's
                // category can only be changed there.
                setTitle(null);
                categoryGroup.setVisibility(View.VISIBLE);
            } else if (currentStep == STEP_PUBLISH) {
                if (taskFragment == null) {
                    taskFragment = PlanTaskEditFragment.newInstance(styleInfo, "");
                }
                publishFragment.saveStyle();
                transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                transaction.replace(R.id.content_fragment, taskFragment);
                currentStep = STEP_TASKS;
                setTitle(R.string.title_activity_plan_edit);
                categoryGroup.setVisibility(View.GONE);
            }
            // Hides the keyboard through the category group's window before the new fragment is
            // committed, so it does not stay open over the next step.
            KeyboardUtils.hideKeyboardFromView(categoryGroup, this);
            transaction.commit();
        }
    }

    private void goNextStep() {
        // Begun before the step is known. The early returns leave it uncommitted, and the publish
        // branch adds no change, so its commit carries nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentStep == STEP_INFO) {
            // A style being edited has no infoFragment until its info has loaded: nothing to save yet.
            if (infoFragment == null) {
                return;
            }
            if (taskFragment == null) {
                taskFragment = PlanTaskEditFragment.newInstance(styleInfo, "");
            }
            // The info step's input is saved into the shared styleInfo before the task fragment
            // replaces it.
            infoFragment.saveInputs();
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            transaction.replace(R.id.content_fragment, taskFragment);
            currentStep = STEP_TASKS;
            setTitle(R.string.title_activity_plan_edit);
            categoryGroup.setVisibility(View.GONE);
        } else if (currentStep == STEP_TASKS) {
            if (publishFragment == null) {
                publishFragment = PlanPublishFragment.newInstance(styleInfo, "");
            }
            // The tasks are saved before the publish fragment is shown, so its settings and the
            // later submission see the current task list.
            taskFragment.saveTasks();
            transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            transaction.replace(R.id.content_fragment, publishFragment);
            currentStep = STEP_PUBLISH;
            setTitle(R.string.title_activity_plan_publish);
            categoryGroup.setVisibility(View.GONE);
        } else if (currentStep == STEP_PUBLISH) {
            // A tap that AppNavigator.isFastClick reports as too quick returns without saving or
            // submitting.
            if (AppNavigator.isFastClick()) {
                return;
            }
            // Saving comes before validation so the checks see the publish step's latest values;
            // the waiting indicator appears only when a request is actually sent.
            publishFragment.saveStyle();
            if (validateInput()) {
                showWaiting();
                submitStyle();
            }
        }
        KeyboardUtils.hideKeyboardFromView(categoryGroup, this);
        transaction.commit();
    }

    @Override
    public void onUriPicked(Uri uri) {
    }

    /**
     * The previous button is invisible and unclickable on the first step. On the publish step the
     * next button reads the finish text in blue and loses its arrow icon.
     */
    private void updateStepButtons() {
        switch (currentStep) {
            case STEP_INFO:
                lastStepLayout.setVisibility(View.INVISIBLE);
                lastStepLayout.setClickable(false);
                nextStepLayout.setVisibility(View.VISIBLE);
                nextStepText.setText(R.string.next_step);
                nextStepText.setTextColor(getResources().getColor(R.color.gray2));
                nextStepIcon.setVisibility(View.VISIBLE);
                break;
            case STEP_TASKS:
                lastStepLayout.setVisibility(View.VISIBLE);
                lastStepLayout.setClickable(true);
                nextStepLayout.setVisibility(View.VISIBLE);
                nextStepText.setText(R.string.next_step);
                nextStepText.setTextColor(getResources().getColor(R.color.gray2));
                nextStepIcon.setVisibility(View.VISIBLE);
                break;
            case STEP_PUBLISH:
                lastStepLayout.setVisibility(View.VISIBLE);
                lastStepLayout.setClickable(true);
                nextStepLayout.setVisibility(View.VISIBLE);
                nextStepText.setText(getString(R.string.finish_end));
                nextStepText.setTextColor(getResources().getColor(R.color.blue1));
                nextStepIcon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a short toast: title, summary,
     * summary length, image, each task's title, then the period.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(styleMeta.getName().trim())) {
            ToastUtils.showShort(this, R.string.title_empty);
            return false;
        } else if (TextUtils.isEmpty(styleInfo.getSummary().trim())) {
            ToastUtils.showShort(this, R.string.summary_empty);
            return false;
        } else if (styleInfo.getSummary().length() > 800) {
            ToastUtils.showShort(this, R.string.summary_word_max);
            return false;
        } else if (TextUtils.isEmpty(styleInfo.getImageUrl())) {
            ToastUtils.showShort(this, R.string.image_empty);
            return false;
        } else {
            // Any task with an empty title fails, and the toast is shown for the first such task.
            for (TaskInfo task : styleInfo.getTaskInfo()) {
                if (TextUtils.isEmpty(task.getTitle())) {
                    ToastUtils.showShort(this, R.string.task_title_empty);
                    return false;
                }
            }
            if (TextUtils.isEmpty(styleMeta.getPeriod())){
                ToastUtils.showShort(this,"周期不能为空");
                return false;
            }else {
                // The period is a string parsed as an integer and must be 1 to 365 inclusive; for
                // example "0" and "366" fail, while "1" and "365" pass.
                if (Integer.parseInt(styleMeta.getPeriod())<1 ||Integer.parseInt(styleMeta.getPeriod())>365){
                    ToastUtils.showShort(this, "周期必须在1~365之间");
                    return false;
                }else {
                    return true;
                }
            }

        }
    }

    @Override
    protected void onToolbarCancel() {
        // OK goes to UpdateStyleFinishListener and Cancel to UpdateStyleCancelListener, both given
        // this activity.
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(R.string.cancel_create_style).setPositiveButton(android.R.string.ok,
                new UpdateStyleFinishListener(this)).setNegativeButton(android.R.string.cancel,
                new UpdateStyleCancelListener(this)).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps the wizard back one step, and from the first step it opens the cancel dialog;
        // every key returns false without calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goPrevStep();
            updateStepButtons();
        }
        return false;
    }

}
