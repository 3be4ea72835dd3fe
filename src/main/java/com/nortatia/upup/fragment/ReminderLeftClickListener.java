/*
 * Switches the owner's reminder list back to the grouped adapter, one row per style, when the left
 * control is clicked.
 */
package com.nortatia.upup.fragment;

import android.view.View;

class ReminderLeftClickListener implements View.OnClickListener {
    final ReminderFragment owner;
    ReminderLeftClickListener(ReminderFragment reminderFragment) {
        owner = reminderFragment;
    }

    @Override
    public void onClick(View v) {
        owner.listView.setAdapter(owner.groupedAdapter);
    }
}
