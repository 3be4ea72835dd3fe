/*
 * Handles a successful add-friend reply on another user's profile page. It logs an analytics
 * event, switches the care button to its followed, non-clickable state, shows a confirmation
 * toast, and turns on the extra options menu before asking Android to rebuild it.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class AddFriendCallback extends JsonObjectCallback {
    final OtherPersonalPageActivity activity;

    AddFriendCallback(OtherPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        activity.logEvent("他人的个人主页_加好友");

        activity.concernIconView.setVisibility(View.GONE);
        activity.careText.setText(activity.getString(R.string.concern));
        activity.careLayout.setClickable(false);

        ToastUtils.showShort(activity, "已成功发送请求！");
        activity.showMoreMenu = true;
        activity.invalidateOptionsMenu();
    }
}
