/*
 * Runs after the server accepts the phone and captcha. It opens PasswordActivity, carrying both
 * values as they appear in the registration form. On failure it prints the stack trace and toasts
 * the server message.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class RegisterNextCallback extends JsonObjectCallback {

    final RegisterActivity activity;

    RegisterNextCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject response) {
        // The fields are read when the response arrives, so any edits made during the request are
        // what get passed.
        Intent intent = new Intent(activity, PasswordActivity.class)
                .putExtra("phone", activity.phoneEdit.getText().toString()).
                        putExtra("captcha", activity.captchaEdit.getText().toString());
        activity.startActivity(intent);
    }


    @Override
    public void onFailure(HttpException exception, String message) {
        exception.printStackTrace();
        ToastUtils.showShort(activity, message);
    }
}
