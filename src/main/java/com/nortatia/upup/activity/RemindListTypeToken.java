/*
 * Gson type token for a List of Remind, used when parsing reminder lists; the activity reference
 * is only stored.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.Remind;

import java.util.List;

class RemindListTypeToken extends TypeToken<List<Remind>> {

    final RemindDetailedActivity activity;

    RemindListTypeToken(RemindDetailedActivity activity) {
        this.activity = activity;
    }
}
