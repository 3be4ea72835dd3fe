/*
 * Applies the user info returned by a profile update. It saves the info in the session store,
 * caches it and its metadata on the activity, and refreshes the avatar, nickname, sex and age
 * views. Finally it broadcasts a user_info_change intent.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.AppNavigator;

class UpdateUserInfoCallback extends ObjectApiCallback {

    final UserInfoActivity activity;

    UpdateUserInfoCallback(UserInfoActivity activity, Class type, String jsonKey) {
        super(type, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object object) {
        applyUserInfo((UserInfo) object);
    }


    public void applyUserInfo(UserInfo userInfo) {
        // Saving comes before the views are updated, so the stored copy matches what the screen
        // shows next.
        activity.sessionStore.saveUserInfo(userInfo);
        activity.userInfo = userInfo;
        activity.userMeta = activity.userInfo.getUserMeta();
        AppNavigator.loadAvatar(activity.avatarView, activity.userInfo.getUserMeta().getImageThumb());
        activity.nicknameView.setText(activity.userMeta.getNickname());
        // Any sex other than MALE, including null, shows the female label.
        activity.sexView.setText(activity.userMeta.getSex() == EnumData.Sex.MALE ? R.string.male : R.string.female);
        activity.ageView.setText(activity.userInfo.getAge());
        activity.sendBroadcast(new Intent("user_info_change"));
    }
}
