/*
 * Receives the outcome of a social login for one platform. An error message is passed, together
 * with that platform, to the settings activity's bindFail.
 */
package com.nortatia.upup.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.login.SocialLoginHelper;

class ShareBindListener implements SocialLoginHelper.LoginCallback {

    final SettingActivity activity;
    final SHARE_MEDIA media;

    ShareBindListener(SettingActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {

    }

    @Override
    public void onLoginError(String errorMsg) {
        activity.bindFail(media, errorMsg);
    }
}
