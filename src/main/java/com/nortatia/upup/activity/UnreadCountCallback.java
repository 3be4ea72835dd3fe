/*
 * Sets MainActivity's badge flag from the count in the reply, then rebuilds the options menu so
 * the badge can show or hide.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class UnreadCountCallback extends JsonObjectCallback {

    final MainActivity activity;

    UnreadCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        // optInt returns 0 for a missing or non-numeric count, which clears the badge.
        activity.showBadge = json.optInt("count") > 0;
        activity.invalidateOptionsMenu();
    }
}
