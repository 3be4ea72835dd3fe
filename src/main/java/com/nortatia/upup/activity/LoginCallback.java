/*
 * Completes a login request for LoginActivity. The parsed object goes to onLoginSuccess, which
 * shows a toast, closes the progress dialog and sends the finish-all broadcast. It then stores the
 * user in SessionStore and opens MainActivity before finishing the login screen. On failure the
 * message from the request layer is shown and the dialog is closed, leaving the user on the login
 * screen.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.ToastUtils;

class LoginCallback extends ObjectApiCallback {

    final LoginActivity activity;

    /**
     * clz must produce a UserInfo, because onObject casts the result to it.
     */
    LoginCallback(LoginActivity activity, Class clz, String jsonKey) {
        super(clz, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object result) {
        onLoginSuccess((UserInfo) result);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        ToastUtils.showShort(activity, msg);
        activity.progressDialog.dismiss();
    }

    public void onLoginSuccess(UserInfo userInfo) {
        ToastUtils.showShort(activity, "\u767b\u5f55\u6210\u529f\uff01\uff01");
        activity.progressDialog.dismiss();
        AppNavigator.broadcastFinishAll(activity);
        // The session is written before MainActivity is started, so it is already stored when that
        // screen launches.
        SessionStore.getInstance().saveUser(userInfo, true);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
