/*
 * Handles the result of posting a rating review from JudgeStyleActivity. Both paths dismiss the
 * waiting dialog and pass an action that runs after the dismissal: JudgeSuccessAction on a JSON
 * reply, JudgeFailureAction on an error.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class JudgeCallback extends JsonObjectCallback {

    final JudgeStyleActivity activity;

    JudgeCallback(JudgeStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The base failure handling runs before the dialog is dismissed.
        super.onFailure(error, msg);
        activity.dismissWaitingWithCallback(new JudgeFailureAction(this));
    }

    @Override
    public void onJson(JSONObject json) {
        activity.dismissWaitingWithCallback(new JudgeSuccessAction(this));
    }
}
