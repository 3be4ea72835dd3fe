/*
 * Gson type token for a List of Remind, used when parsing a further reminder page; the activity
 * reference is only stored.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Remind;

import java.util.List;

class RemindPageTypeToken extends TypeToken<List<Remind>> {

    final RemindDetailedActivity activity;

    RemindPageTypeToken(RemindDetailedActivity activity) {
        this.activity = activity;
    }

}
