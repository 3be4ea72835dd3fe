/*
 * Runs when the dialog button is pressed. It posts to the logout API with no body parameters and
 * hands the reply to LogoutCallback, which ends the session whether the call succeeds or fails.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nortatia.upup.util.NetworkUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // logout
        String url = NetworkUtils.buildApiUrl("logout");
        activity.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new LogoutCallback(this));
    }
}
