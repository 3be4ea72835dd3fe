/*
 * Carries the generic type List of List of Remind, so the list callback can parse each group of
 * reminders.
 */
package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Remind;

import java.util.List;

class ReminderListTypeToken extends TypeToken<List<List<Remind>>> {
    final ReminderFragment owner;
    ReminderListTypeToken(ReminderFragment reminderFragment) {
        owner = reminderFragment;
    }
}
