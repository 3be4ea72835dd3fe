/*
 * On a JSON response to the feedback request, shows a short success toast and finishes the
 * feedback screen; failures are left to JsonObjectCallback's own handling.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class FeedbackResponseCallback extends JsonObjectCallback {

    final FeedbackActivity activity;

    FeedbackResponseCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        ToastUtils.showShort(activity, "反馈成功！");
        activity.finish();
    }

}
