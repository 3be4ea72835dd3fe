/*
 * Handles the request for an SMS code. On success it toasts the number the code was sent to and
 * starts a 60-second countdown that ticks once a second on the send button. On failure it only
 * toasts the message.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class SmsCodeRequestCallback extends JsonObjectCallback {

    final BindPhoneActivity activity;

    SmsCodeRequestCallback(BindPhoneActivity bindPhoneActivity) {
        this.activity = bindPhoneActivity;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        ToastUtils.showShort(activity, "验证码已发送到" + activity.phoneEdit.getText().toString());
        new SmsCountdownTimer(this, 60000, 1000).start();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showShort(activity, msg);
    }

}
