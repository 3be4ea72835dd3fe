/*
 * Handles the captcha check in the phone-binding flow. On success it calls bindPhone on the
 * activity. On failure it toasts the message, clears the captcha field so a new code has to be
 * typed, and prints the stack trace.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class BindPhoneVerifyCallback extends JsonObjectCallback {

    final BindPhoneActivity activity;

    BindPhoneVerifyCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        activity.bindPhone();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showShort(activity, msg);
        activity.captchaEdit.setText("");
        e.printStackTrace();
    }
}
