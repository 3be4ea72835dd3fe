package com.nortatia.upup.login;

import android.app.Activity;

import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Signs in with a QQ, WeChat or Weibo account through UMeng's social service. A LoginCallback, when
 * given, hears how it ended; without one a failure is shown to the user.
 */
public class SocialShareHelper implements SocializeListeners.UMAuthListener {

    public interface LoginCallback {
        void onLoginSuccess(UserInfo userInfo);

        void onLoginError(String errorMsg);
    }

    private final Activity activity;
    private final LoginCallback loginCallback;
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    public SocialShareHelper(Activity activity) {
        this(activity, null);
    }

    public SocialShareHelper(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    public UMSocialService getShareService() {
        return shareService;
    }

    public void share(SHARE_MEDIA media) {
        shareService.doOauthVerify(activity, media, this);
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        if (loginCallback != null) {
            loginCallback.onLoginError(e.getMessage());
        } else {
            ToastUtils.showShort(activity, e.getMessage());
        }
    }
}
