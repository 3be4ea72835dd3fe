/*
 * Finishes logout after the server call. Success and failure run the same steps: clear the stored
 * user, call broadcastFinishAll, open LoginActivity and finish the settings activity. A network
 * error therefore still ends the local session.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppNavigator;

import org.json.JSONObject;

class LogoutCallback extends JsonObjectCallback {

    final LogoutClickListener logoutListener;

    LogoutCallback(LogoutClickListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // logout anyway
        SessionStore.getInstance().clearUser();
        AppNavigator.broadcastFinishAll(logoutListener.activity);
        Intent intent = new Intent(logoutListener.activity, LoginActivity.class);
        logoutListener.activity.startActivity(intent);
        logoutListener.activity.finish();
    }

    @Override
    public void onJson(JSONObject json) {
        // Clearing comes first, so the stored user is already gone when LoginActivity starts.
        SessionStore.getInstance().clearUser();
        AppNavigator.broadcastFinishAll(logoutListener.activity);
        Intent intent = new Intent(logoutListener.activity, LoginActivity.class);
        logoutListener.activity.startActivity(intent);
        logoutListener.activity.finish();
    }
}
