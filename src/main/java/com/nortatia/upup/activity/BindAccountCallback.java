/*
 * Handles the server reply to binding a social account. On success it shows a toast, stores the
 * open ID on the activity's user info under the matching platform, switches that platform's icon
 * to its bound image, and saves the user info through the session store. On failure it runs the
 * parent handling and toasts the server message.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class BindAccountCallback extends JsonObjectCallback {

    final SettingActivity activity;
    final SHARE_MEDIA media;
    final String openId;

    BindAccountCallback(SettingActivity activity, SHARE_MEDIA media, String openId) {
        this.activity = activity;
        this.media = media;
        this.openId = openId;
    }


    @Override
    public void onJson(JSONObject json) {
        ToastUtils.showShort(activity, "绑定成功");
        UserInfo userInfo = activity.getUserInfo();
        // For a platform other than QQ, WEIXIN or SINA, no field or icon changes, but the user
        // info is still saved.
        if (media == SHARE_MEDIA.QQ) {
            userInfo.setQq(openId);
            activity.qqIcon.setImageResource(R.drawable.bind_qq);
        }else if (media == SHARE_MEDIA.WEIXIN) {
            userInfo.setWeixin(openId);
            activity.weixinIcon.setImageResource(R.drawable.bind_wechat);
        }else if (media == SHARE_MEDIA.SINA) {
            userInfo.setWeibo(openId);
            activity.weiboIcon.setImageResource(R.drawable.bind_weibo);
        }
        activity.sessionStore.saveUserInfo(userInfo);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        super.onFailure(e, msg);
        ToastUtils.showShort(activity, msg);
    }

}
