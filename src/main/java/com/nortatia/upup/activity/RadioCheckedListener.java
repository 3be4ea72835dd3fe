/*
 * Switches the finding screen's list between recommended, hot and newest styles when a radio
 * button is checked. It reloads through FindingActivity.loadStyles with the matching sort
 * constant.
 */
package com.nortatia.upup.activity;

import android.widget.RadioGroup;

import com.nortatia.upup.R;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final FindingActivity activity;

    RadioCheckedListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The current scroll position is stored before the reload starts.
        activity.scrollOffset = activity.scrollView.getScrollY();
        // The checked id is read back from the group, and an id outside the three buttons triggers
        // no load.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_button_recommendation:
                activity.loadStyles(true, true, FindingActivity.SORT_SUGGEST);
                break;
            case R.id.radio_button_hot:
                activity.loadStyles(true, true, FindingActivity.SORT_HOT);
                break;
            case R.id.radio_button_new:
                activity.loadStyles(true, true, FindingActivity.SORT_NEWEST);
                break;
            default:
                break;
        }
    }
}
