/*
 * Applies the result of a follow or unfollow request to the profile page; the follow flag fixed at
 * construction decides every branch below.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class ConcernResultCallback extends JsonObjectCallback {
    final OtherPersonalPageActivity activity;
    final boolean follow;

    ConcernResultCallback(OtherPersonalPageActivity activity, boolean follow) {
        this.activity = activity;
        this.follow = follow;
    }

    @Override
    public void onJson(JSONObject json) {
        if (follow) {
            activity.logEvent("他人的个人主页_关注");
        } else {
            activity.logEvent("他人的个人主页_取消关注");
        }

        // Follow hides the concern icon and locks the care button; unfollow shows the icon and
        // makes the button clickable again.
        activity.concernIconView.setVisibility(follow ? View.GONE : View.VISIBLE);
        activity.careText.setText(activity.getString(follow ? R.string.concern : R.string.care_about_him));
        activity.careLayout.setClickable(!follow);

        ToastUtils.showShort(activity, follow ? "关注成功！" : "取消关注成功！");
        // Only an unfollow re-shows the add-friend row; a follow leaves that row as it was.
        if (!follow) {
            activity.addFriendLayout.setVisibility(View.VISIBLE);
        }
        // The more menu is offered exactly while the user is followed, and invalidateOptionsMenu
        // asks Android to rebuild it.
        activity.showMoreMenu = follow;
        activity.invalidateOptionsMenu();
    }
}
