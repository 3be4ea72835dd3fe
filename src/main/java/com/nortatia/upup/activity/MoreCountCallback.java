/*
 * Fills the friend dynamic counter on the more screen from the count field of a JSON reply.
 * Failures are silently ignored, leaving the text as it was.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class MoreCountCallback extends JsonObjectCallback {
    final MoreActivity activity;

    MoreCountCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {

    }

    @Override
    public void onJson(JSONObject json) {
        if (json != null) {
            activity.friendDynamicView.setText(json.optString("count"));
        }
    }
}
