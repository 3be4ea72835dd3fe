/*
 * Broadcast receiver tied to one BaseActivity. The action "finish_all_activity" closes that
 * activity, and "user_info_change", sent for example by BindPhoneBindCallback, makes it call
 * onUserInfoChanged. Other actions are ignored.
 */
package com.nortatia.upup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishAndRefreshReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    FinishAndRefreshReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("finish_all_activity".equals(intent.getAction())) {
            activity.finish();
        } else if ("user_info_change".equals(intent.getAction())) {
            activity.onUserInfoChanged();
        }
    }
}
