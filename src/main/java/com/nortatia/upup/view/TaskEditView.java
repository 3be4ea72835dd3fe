/*
 * Edits one TaskInfo in place. The constructor inflates the layout, adds a check box per week-day
 * name, wires the buttons and copies the task's fields into the widgets. getTaskInfo copies the
 * widgets back into that same TaskInfo object. The checked mode decides which day widget is shown
 * and which one is read. Stuffs are kept in a list that showStuffs redraws as clickable rows
 * tagged with their StuffInfo. A click on a row or an add button sets editingStuff and asks the
 * EditCallback for an editor, whose result comes back through setStuff.
 */
package com.nortatia.upup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nortatia.upup.R;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.bean.TaskInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One task in the plan editor: title, repeat mode with its days, time, tip and stuffs. Week days
 * are indexed like R.array.per_week (0 Monday … 6 Sunday); month days and the plan's own days
 * (next days) are numbers from 1, typed as a comma separated list.
 */
public class TaskEditView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Implemented by the host, which starts the stuff editors and removes task views.
     */
    public interface EditCallback {
        /**
         * stuffInfo is null when a new stuff of stuffType is to be made; otherwise it is the stuff
         * being edited.
         */
        void openStuffEditor(TaskEditView taskEditView, EnumData.StuffType stuffType, StuffInfo stuffInfo);

        void pickMyStuff(TaskEditView taskEditView);

        /**
         * Gets this whole view, for the host to take out of its list.
         */
        void removeItem(View taskView);
    }

    /**
     * The mode buttons in the order of EnumData.TaskInfoMode.
     */
    private static final int[] MODE_BUTTONS = {R.id.radio_button_everyday, R.id.radio_button_nextdays,
            R.id.radio_button_perweek, R.id.radio_button_permonth};

    private final EditCallback callback;
    private final TaskInfo task;
    /**
     * The stuffs as edited here. The task's own list is replaced from this one only in
     * getTaskInfo.
     */
    private final LinkedList<StuffInfo> stuffs = new LinkedList<StuffInfo>();
    /**
     * The stuff handed to an editor, replaced by the one setStuff receives; null adds a new one.
     */
    private StuffInfo editingStuff;

    private EditText titleEdit;
    private EditText daysEdit;
    private EditText tipEdit;
    private RadioGroup modeGroup;
    private LinearLayout weekLayout;
    private LinearLayout stuffLayout;
    private TimePicker timePicker;

    public TaskEditView(Context context, EditCallback callback) {
        // Starts from an empty TaskInfo. A null mode falls back to EVERYDAY in the constructor
        // below.
        this(context, callback, new TaskInfo());
    }

    public TaskEditView(Context context, EditCallback callback, TaskInfo task) {
        super(context);
        this.callback = callback;
        this.task = task;
        setOrientation(VERTICAL);
        // Inflating with this view as root attaches the layout's views as children, so
        // findViewById below finds them.
        inflate(context, R.layout.task_edit_view, this);
        titleEdit = (EditText) findViewById(R.id.edittext_task_title);
        daysEdit = (EditText) findViewById(R.id.edittext_task_days);
        tipEdit = (EditText) findViewById(R.id.edittext_task_tip);
        modeGroup = (RadioGroup) findViewById(R.id.radio_group_task_mode);
        weekLayout = (LinearLayout) findViewById(R.id.llayout_week_days);
        stuffLayout = (LinearLayout) findViewById(R.id.llayout_task_stuffs);
        timePicker = (TimePicker) findViewById(R.id.timepicker_task);
        timePicker.setIs24HourView(true);
        // There is one box per name, so the box at index i stands for the stored week day i.
        for (String weekDay : getResources().getStringArray(R.array.per_week)) {
            CheckBox dayBox = new CheckBox(context);
            dayBox.setText(weekDay);
            weekLayout.addView(dayBox);
        }
        int[] buttons = {R.id.textview_delete_task, R.id.textview_add_thing, R.id.textview_add_text,
                R.id.textview_add_video, R.id.textview_add_app, R.id.textview_my_stuff};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // The listener is registered before the mode is checked below, so that check fires
        // onCheckedChanged and sets which day widgets show.
        modeGroup.setOnCheckedChangeListener(this);

        titleEdit.setText(task.getTitle());
        tipEdit.setText(task.getTip());
        timePicker.setCurrentHour(task.getHour());
        timePicker.setCurrentMinute(task.getMinute());
        // A task with no mode is shown as EVERYDAY, and getTaskInfo then stores EVERYDAY.
        EnumData.TaskInfoMode mode = task.getMode() == null ? EnumData.TaskInfoMode.EVERYDAY : task.getMode();
        // MODE_BUTTONS is indexed by the mode's ordinal, so its order has to match the enum's
        // declaration order.
        modeGroup.check(MODE_BUTTONS[mode.ordinal()]);
        if (task.getDay() != null) {
            if (mode == EnumData.TaskInfoMode.PERWEEK) {
                // Each stored day is the index of its box, from 0 to 6.
                for (Integer day : task.getDay()) {
                    ((CheckBox) weekLayout.getChildAt(day)).setChecked(true);
                }
            } else {
                // Other modes show the days as text, e.g. [1, 15] becomes "1,15".
                daysEdit.setText(TextUtils.join(",", task.getDay()));
            }
        }
        if (task.getStuffs() != null) {
            // A copy is passed, so edits here leave the task's own list unchanged until
            // getTaskInfo.
            loadStuffs(new LinkedList<StuffInfo>(task.getStuffs()), true);
        }
    }

    /**
     * Writes what is typed into the task (its id and effect time kept) and returns it.
     */
    public TaskInfo getTaskInfo() {
        // The mode stays EVERYDAY if no button is checked.
        EnumData.TaskInfoMode mode = EnumData.TaskInfoMode.EVERYDAY;
        for (int i = 0; i < MODE_BUTTONS.length; i++) {
            if (MODE_BUTTONS[i] == modeGroup.getCheckedRadioButtonId()) {
                mode = EnumData.TaskInfoMode.values()[i];
            }
        }
        List<Integer> days = new ArrayList<Integer>();
        if (mode == EnumData.TaskInfoMode.PERWEEK) {
            for (int i = 0; i < weekLayout.getChildCount(); i++) {
                if (((CheckBox) weekLayout.getChildAt(i)).isChecked()) {
                    days.add(i);
                }
            }
        } else if (mode != EnumData.TaskInfoMode.EVERYDAY) {
            // Text is split on commas and each part is trimmed, e.g. "3, x,,12" gives [3, 12],
            // because "x" and "" fail to parse.
            for (String day : daysEdit.getText().toString().split(",")) {
                try {
                    days.add(Integer.valueOf(day.trim()));
                } catch (NumberFormatException e) {
                    // an empty or too long entry is left out
                }
            }
        }
        task.setTitle(titleEdit.getText().toString());
        task.setMode(mode);
        // An EVERYDAY task gets an empty list, never null.
        task.setDay(days);
        task.setHour(timePicker.getCurrentHour());
        task.setMinute(timePicker.getCurrentMinute());
        task.setTip(tipEdit.getText().toString());
        // A new list is set, so later edits in this view don't reach the returned task until the
        // next call.
        task.setStuffs(new ArrayList<StuffInfo>(stuffs));
        return task;
    }

    /**
     * Shows the given stuffs, after the ones shown so far unless replace is set.
     */
    public void loadStuffs(LinkedList<StuffInfo> list, boolean replace) {
        // The constructor passes true, so the list starts from the task's stuffs alone.
        if (replace) {
            stuffs.clear();
        }
        stuffs.addAll(list);
        showStuffs();
    }

    /**
     * Puts the stuff an editor returned in place of the one it edited, or adds it.
     */
    public void setStuff(StuffInfo stuff) {
        // indexOf compares with equals. A result of -1, as when the edited stuff is no longer
        // listed, makes the stuff an addition at the end.
        int index = stuffs.indexOf(editingStuff);
        if (index >= 0) {
            stuffs.set(index, stuff);
        } else {
            stuffs.add(stuff);
        }
        // Cleared so that a setStuff without a fresh click appends instead of overwriting.
        editingStuff = null;
        showStuffs();
    }

    private void showStuffs() {
        // Rows are rebuilt on each change, so they always follow the list's order.
        stuffLayout.removeAllViews();
        int size = DensityUtils.dpToPx(getContext(), 32);
        for (StuffInfo stuff : stuffs) {
            TextView item = new TextView(getContext());
            item.setText(stuff.getName());
            Drawable icon = stuff.getImageDrawable();
            if (icon != null) {
                // Compound drawables need bounds. They are 32 dp square, e.g. 64 px at density 2.
                icon.setBounds(0, 0, size, size);
                item.setCompoundDrawables(icon, null, null, null);
            }
            // The tag lets onClick tell a stuff row from the buttons and hand that stuff to the
            // editor.
            item.setTag(stuff);
            item.setOnClickListener(this);
            stuffLayout.addView(item);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The week boxes show only for PERWEEK, and the text field only for NEXTDAYS and PERMONTH,
        // so EVERYDAY shows neither.
        weekLayout.setVisibility(checkedId == R.id.radio_button_perweek ? VISIBLE : GONE);
        daysEdit.setVisibility(checkedId == R.id.radio_button_nextdays || checkedId == R.id.radio_button_permonth
                ? VISIBLE : GONE);
        // The month-day hint is used only for PERMONTH, and every other mode gets the plain days
        // hint.
        daysEdit.setHint(checkedId == R.id.radio_button_permonth ? R.string.task_month_days_hint : R.string.task_days_hint);
    }

    @Override
    public void onClick(View v) {
        // Rows are checked first, because the buttons carry no StuffInfo tag.
        if (v.getTag() instanceof StuffInfo) {
            editingStuff = (StuffInfo) v.getTag();
            callback.openStuffEditor(this, editingStuff.getType(), editingStuff);
            return;
        }
        // Any button click drops the edit in progress, so the next setStuff adds a new stuff.
        editingStuff = null;
        switch (v.getId()) {
            case R.id.textview_delete_task:
                callback.removeItem(this);
                break;
            case R.id.textview_add_thing:
                callback.openStuffEditor(this, EnumData.StuffType.THING, null);
                break;
            case R.id.textview_add_text:
                callback.openStuffEditor(this, EnumData.StuffType.TEXT, null);
                break;
            case R.id.textview_add_video:
                callback.openStuffEditor(this, EnumData.StuffType.VIDEO, null);
                break;
            case R.id.textview_add_app:
                callback.openStuffEditor(this, EnumData.StuffType.APP, null);
                break;
            case R.id.textview_my_stuff:
                callback.pickMyStuff(this);
                break;
        }
    }
}
