/*
 * Callback for a message management request; its JSON reply is accepted but ignored, and onJson
 * leaves the activity untouched.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class MessageManageCallback extends JsonObjectCallback {

    final MessageManageActivity activity;

    MessageManageCallback(MessageManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
    }
}
