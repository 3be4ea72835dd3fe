package com.nortatia.upup.login;

import android.app.Activity;

import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Signs in with a QQ, WeChat or Weibo account through UMeng's social service. A LoginCallback, when
 * given, hears how it ended; without one a failure is shown to the user.
 */
public class SocialLoginHelper implements UMSocialService.UMAuthListener {

    public interface LoginCallback {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginError(String errorMsg);
    }

    private final Activity activity;
    private final LoginCallback loginCallback;
    private final UMSocialService socialService = new UMSocialService();

    public SocialLoginHelper(Activity activity) {
        this(activity, null);
    }

    public SocialLoginHelper(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    public void authorize(SHARE_MEDIA media) {
        socialService.doOauthVerify(activity, media, this);
    }

    @Override
    public void onError(String message, SHARE_MEDIA platform) {
        if (loginCallback != null) {
            loginCallback.onLoginError(message);
        } else {
            ToastUtils.showShort(activity, message);
        }
    }
}
