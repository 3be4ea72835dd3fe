/*
 * Handles the reply to the phone-binding request. On success it copies the number typed in
 * BindPhoneActivity into the session's user info, announces the change by broadcast and closes. On
 * failure it toasts the message and clears the captcha field.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class BindPhoneBindCallback extends JsonObjectCallback {

    final BindPhoneActivity activity;

    BindPhoneBindCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        ToastUtils.showShort(activity, "绑定成功");
        UserInfo userInfo = activity.getUserInfo();
        userInfo.setPhone(activity.phoneEdit.getText().toString());
        // The user info is saved before the broadcast, so the new phone is already stored when
        // FinishAndRefreshReceiver reacts to "user_info_change".
        activity.sessionStore.saveUserInfo(userInfo);
        activity.sendBroadcast(new Intent("user_info_change"));
        activity.finish();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showShort(activity, msg);
        activity.captchaEdit.setText("");
    }
}
