/*
 * Keeps the activity's isGroup flag in step with the personal and group radio buttons. It copies
 * the flag onto styleMeta when one exists and, during the info step, passes it to the info
 * fragment's group mode.
 */
package com.nortatia.upup.activity;

import android.widget.RadioGroup;

import com.nortatia.upup.R;

class PlanTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

    final UpdateStyleActivity activity;

    PlanTypeCheckListener(UpdateStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than the checkedId argument; any other id leaves
        // isGroup as it was.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_button_personal_plan:
                activity.isGroup = false;
                break;
            case R.id.radio_button_group_plan:
                activity.isGroup = true;
                break;
        }
        // A style being edited has no styleMeta until its info has loaded, which then checks the
        // loaded type.
        if (activity.styleMeta != null) {
            activity.styleMeta.setIsGroup(activity.isGroup);
        }
        if (activity.currentStep == UpdateStyleActivity.STEP_INFO && activity.infoFragment != null) {
            activity.infoFragment.setGroupMode(activity.isGroup);
        }
    }
}
