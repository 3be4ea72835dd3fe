/*
 * Switches the owner's reminder list to the flat adapter, one row per reminder, when the right
 * control is clicked.
 */
package com.nortatia.upup.fragment;

import android.view.View;

class ReminderRightClickListener implements View.OnClickListener {
    final ReminderFragment owner;
    ReminderRightClickListener(ReminderFragment reminderFragment) {
        owner = reminderFragment;
    }

    @Override
    public void onClick(View v) {
        owner.listView.setAdapter(owner.flatAdapter);
    }
}
