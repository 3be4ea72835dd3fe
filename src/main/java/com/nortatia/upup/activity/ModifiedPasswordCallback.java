/*
 * After a successful password change, clears the stored user session and tells the user to log in
 * again. It then closes open activities through a broadcast and opens the login screen before
 * finishing itself.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class ModifiedPasswordCallback  extends JsonObjectCallback {
    final ModifiedPasswordActivity activity;

    ModifiedPasswordCallback(ModifiedPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        // The session is cleared first, so the login screen that follows starts without a stored
        // user.
        SessionStore.getInstance().clearUser();
        ToastUtils.showShort(activity, "密码更新成功！请重新登录");
        AppNavigator.broadcastFinishAll(activity);

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
