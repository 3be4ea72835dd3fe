/*
 * Handles the send-captcha request from the registration screen. On success it toasts the target
 * phone number and starts a countdown on the captcha button. On failure it maps three known error
 * codes, read from the exception message, to toasts.
 */
package com.nortatia.upup.activity;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class SendCodeCallback extends JsonObjectCallback {

    final RegisterActivity activity;

    SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onJson(JSONObject response) {
        ToastUtils.showShort(activity, "验证码已发送到" + activity.phoneEdit.getText().toString());
        // 60000 ms at 1000 ms per tick gives a countdown of roughly 60 one-second labels before
        // the button is re-enabled.
        new CodeCountDownTimer(this, 60000, 1000).start();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        // TextUtils.equals accepts a null message; any unlisted code shows no toast.
        if (TextUtils.equals(exception.getMessage(), "E_USED_PHONE")) {
            ToastUtils.showShort(activity, "该手机号已被注册");
        } else if (TextUtils.equals(exception.getMessage(), "E_SEND_VERIFY_CODE_FAIL")) {
            ToastUtils.showShort(activity, "发送验证码失败，请稍后重试");
        } else if (TextUtils.equals(exception.getMessage(), "E_INVALID_PHONE")) {
            ToastUtils.showShort(activity, "手机号码错误");
        }
    }
}
