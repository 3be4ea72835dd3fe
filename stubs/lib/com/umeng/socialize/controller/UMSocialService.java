// Stand-in for UMeng social's UMSocialService: no third-party account can be signed in here, so
// every sign-in ends in the listener's onError.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {
    public interface UMAuthListener {
        void onError(String message, SHARE_MEDIA platform);
    }

    private final SocializeConfig config = new SocializeConfig();

    public SocializeConfig getConfig() {
        return config;
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onError("无法使用" + platform + "账号登录", platform);
    }
}
