/*
 * Completes registration by treating the parsed UserInfo as a login. The user is saved in the
 * session store, every activity tracked by ActivityStack is finished, and MainActivity is started.
 * Failures only show the server message as a toast.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.MockData;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.ToastUtils;

class RegisterLoginCallback extends ObjectApiCallback {

    final RegisterUserInfoActivity activity;

    RegisterLoginCallback(RegisterUserInfoActivity activity, Class type, String jsonKey) {
        super(type, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object t) {
        // The cast requires the superclass to have been built with UserInfo as its type.
        onLoginSuccess((UserInfo) t);
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        ToastUtils.showShort(activity, message);
    }

    public void onLoginSuccess(UserInfo loginResponse) {
        // A null parse result does nothing, leaving the user on the current screen.
        if (loginResponse != null) {
            // In mock mode the user is also set on the application object, before the session
            // store save.
            if (MockData.useMockData) {
                activity.app.setUserInfo(loginResponse);
            }
            activity.sessionStore.saveUser(loginResponse, false);
            // finishAll runs before startActivity, so the tracked screens are closed and
            // MainActivity is then started from this activity.
            ActivityStack.getInstance().finishAll();
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
