/*
 * Edits the task list of a style, with one TaskEditView per task in a vertical container. onStart
 * builds the views from the style's tasks, or a single blank one, but only while the container is
 * empty, so views and their edits survive a return from another activity. Task views call back
 * through EditCallback to open an editor for a stuff type or the stuff picker. Each launch uses
 * its own request code, and onActivityResult sends the result to editingTaskView. onPause writes
 * every view's task back into the style through saveTasks. Removing the last remaining task view
 * is refused.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.activity.AddAppActivity;
import com.nortatia.upup.activity.AddTextActivity;
import com.nortatia.upup.activity.AddThingActivity;
import com.nortatia.upup.activity.AddVideoActivity;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.TaskInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.ToastUtils;
import com.nortatia.upup.view.TaskEditView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlanTaskEditFragment extends BaseFragment implements View.OnClickListener, TaskEditView.EditCallback {

    private static final String ARG_STYLE_KEY = "style";
    private static final String ARG_PARAM2_KEY = "param2";
    /**
     * Key under which onSaveInstanceState stores the index of the task view that is waiting for a
     * result.
     */
    private static final String STATE_EDITING_TASK_KEY = "editing_task";
    private StyleInfo style;
    private StyleMeta styleMeta;

    @ViewInject(R.id.llayout_task)
    private LinearLayout taskContainer;

    @ViewInject(R.id.button_add_task)
    private LinearLayout addTaskButton;

    @ViewInject(R.id.scrollview_activity_plan_edit)
    ScrollView scrollView;

    /**
     * The task view that started the last editor or picker. onActivityResult sends the result to
     * this view, so it is set before every startActivityForResult here. A recreated fragment finds
     * it again by its place, editingTaskIndex, among the task views that onStart builds again.
     */
    private TaskEditView editingTaskView;
    /**
     * -1 means no task view is waiting. onCreateView restores it from saved state, and
     * onActivityResult uses it when editingTaskView is null after recreation.
     */
    private int editingTaskIndex = -1;

    /**
     * The style goes into the arguments as a Serializable, and onStart reads it back on every
     * start.
     */
    public static PlanTaskEditFragment newInstance(StyleInfo style, String param2) {
        PlanTaskEditFragment fragment = new PlanTaskEditFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_STYLE_KEY, style);
        fragment.setArguments(args);
        return fragment;
    }

    public PlanTaskEditFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_plan_edit, container, false);
        ViewUtils.inject(this, view);
        bindListeners();
        // Restores the index saved in onSaveInstanceState, so a result that arrives after
        // recreation can find its task view.
        if (savedInstanceState != null) {
            editingTaskIndex = savedInstanceState.getInt(STATE_EDITING_TASK_KEY, -1);
        }
        return view;
    }

    private void bindListeners() {
        addTaskButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle args = getArguments();
        if (args != null) {
            style = (StyleInfo) args.getSerializable(ARG_STYLE_KEY);
            styleMeta = style.getStyleMeta();
            // On a return from an editor, onStart runs again but the container still has its
            // children, so nothing is rebuilt and unsaved edits in the views remain.
            if (taskContainer.getChildCount() == 0) {
                List<TaskInfo> taskInfos = style.getTaskInfo();
                if (taskInfos != null && taskInfos.size() > 0) {
                    TaskEditView taskEditView;
                    for (TaskInfo taskInfo : taskInfos) {
                        taskEditView = new TaskEditView(getActivity(), this, taskInfo);
                        taskContainer.addView(taskEditView);
                    }
                } else {
                    // A style with no tasks starts with one blank task view, which keeps the rule
                    // that at least one task is always present.
                    taskContainer.addView(new TaskEditView(getActivity(), this));
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the views' tasks into the style on every pause, so the style holds the current
        // tasks whenever another activity opens or the fragment leaves the screen.
        saveTasks();
        taskContainer.clearFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment recreated again before the result came keeps the place it was given.
        outState.putInt(STATE_EDITING_TASK_KEY, editingTaskView == null ? editingTaskIndex
                : taskContainer.indexOfChild(editingTaskView));
    }

    /**
     * Rebuilds the style's task list in container order, one entry per child. Every child must be
     * a TaskEditView, and the old list is replaced as a whole.
     */
    public void saveTasks() {
        List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
        for (int i = 0; i < taskContainer.getChildCount(); i++) {
            TaskEditView taskEditView = (TaskEditView) taskContainer.getChildAt(i);
            taskInfos.add(taskEditView.getTaskInfo());
        }
        style.setTaskInfo(taskInfos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, or that carries no extras, is only logged, and no task
        // view changes.
        if (resultCode == getActivity().RESULT_OK && !(data == null || data.getExtras() == null)) {
            if (editingTaskView == null) {
                // After recreation, the field is null and the view is found again by its saved
                // position among the rebuilt children.
                editingTaskView = (TaskEditView) taskContainer.getChildAt(editingTaskIndex);
            }
            StuffInfo stuff = null;
            // Request codes match the launches: 0 thing, 1 video, 2 text and 3 app from
            // openStuffEditor, and 4 from pickMyStuff.
            switch (requestCode) {
            case 4: // stuffs picked in MyStuffActivity
                // The stuff_list extra is read as an ArrayList and copied into a new LinkedList
                // before it reaches the task view.
                LinkedList<StuffInfo> stuffList = new LinkedList<StuffInfo>((ArrayList<StuffInfo>) (data.getExtras().getSerializable("stuff_list")));
                editingTaskView.loadStuffs(stuffList, true);
                break;
            case 0: // thing
                stuff = (StuffInfo) data.getExtras().getSerializable("stuff");
                editingTaskView.setStuff(stuff);
                break;
            case 1: // video
                stuff = (StuffInfo) data.getExtras().getSerializable("stuff");
                // Video and text stuff get a default drawable, while thing stuff is set as
                // returned.
                stuff.setImageDrawable(getResources().getDrawable(R.drawable.stuff_video_default));
                editingTaskView.setStuff(stuff);
                break;
            case 2: // text
                stuff = (StuffInfo) data.getExtras().getSerializable("stuff");
                stuff.setImageDrawable(getResources().getDrawable(R.drawable.stuff_text_default));
                editingTaskView.setStuff(stuff);
                break;
            case 3: // app
                stuff = (StuffInfo) data.getExtras().getSerializable("stuff");
                try {
                    // Uses the icon of the installed app that getEntrance names. If that app is
                    // not found, the trace is printed and the stuff is still set, without an icon
                    // from here.
                    stuff.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(stuff.getEntrance()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                editingTaskView.setStuff(stuff);
                break;
            }
        } else {
            LogUtils.e("onActivityResult()----data or data.getExtras is null");
        }
    }

    /**
     * Sets editingTaskView before launching, so the result comes back to this view. The current
     * stuff goes in the "stuff" extra, and a type not listed below launches nothing.
     */
    @Override
    public void openStuffEditor(TaskEditView taskEditView, EnumData.StuffType stuffType, StuffInfo stuffInfo) {
        editingTaskView = taskEditView;
        Intent intent = null;
        if (stuffType == EnumData.StuffType.THING) {
            intent = new Intent(getActivity(), AddThingActivity.class);
            intent.putExtra("stuff", stuffInfo);
            startActivityForResult(intent, 0);
        } else if (stuffType == EnumData.StuffType.TEXT) {
            intent = new Intent(getActivity(), AddTextActivity.class);
            intent.putExtra("stuff", stuffInfo);
            startActivityForResult(intent, 2);
        } else if (stuffType == EnumData.StuffType.VIDEO) {
            intent = new Intent(getActivity(), AddVideoActivity.class);
            intent.putExtra("stuff", stuffInfo);
            startActivityForResult(intent, 1);
        } else if (stuffType == EnumData.StuffType.APP) {
            intent = new Intent(getActivity(), AddAppActivity.class);
            intent.putExtra("stuff", stuffInfo);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    public void pickMyStuff(TaskEditView taskEditView) {
        editingTaskView = taskEditView;
        Intent intent = new Intent(getActivity(), MyStuffActivity.class);
        intent.putExtra("is_select_stuff", true);
        intent.putExtra("stuff_list", taskEditView.getTaskInfo().getStuffs());
        startActivityForResult(intent, 4);
    }

    @Override
    public void removeItem(View taskView) {
        // With a single task view left, a toast is shown and the view stays.
        if (taskContainer.getChildCount() > 1) {
            taskContainer.removeView(taskView);
        } else {
            ToastUtils.showShort(getActivity(), "计划至少得有一个任务");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_add_task:
            taskContainer.addView(new TaskEditView(getActivity(), this));
            // The scroll is posted so it runs after the new view has been laid out; scrolling
            // right away would stop at the old bottom.
            new Handler().post(new ScrollToBottomRunnable(this));
            break;
        }
    }
}
