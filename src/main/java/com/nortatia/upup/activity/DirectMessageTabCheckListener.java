/*
 * Switches DirectMessageActivity between its notice tab and its direct-message tab whenever the
 * radio group's selection changes.
 */
package com.nortatia.upup.activity;

import android.widget.RadioGroup;

import com.nortatia.upup.R;

class DirectMessageTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final DirectMessageActivity activity;

    DirectMessageTabCheckListener(DirectMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The id is read back from the group rather than taken from checkedId. The notice button
        // selects TAB_MESSAGE, the direct-message button selects TAB_MAIL, and any other id does
        // nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_button_notice:
                activity.selectTab(DirectMessageActivity.TAB_MESSAGE);
                break;
            case R.id.radio_button_direct_message:
                activity.selectTab(DirectMessageActivity.TAB_MAIL);
                break;
        }
    }
}
