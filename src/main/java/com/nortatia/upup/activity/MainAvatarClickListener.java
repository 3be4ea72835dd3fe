/*
 * Logs the home-avatar event and opens UserInfoActivity for the logged-in user, passing that
 * user's id as user_id.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

class MainAvatarClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainAvatarClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("首页_头像");
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("user_id", activity.getLoginUserId());
        activity.startActivity(intent);
    }
}
