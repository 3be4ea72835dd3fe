/*
 * Sends each tapped settings row to its screen, and starts either social account binding or
 * logout. viewclick switches on the tapped view's id: four rows open activities, three icons call
 * bind with a platform, and the logout button opens a confirmation dialog. bind hands the
 * authorization to SocialLoginHelper, with a ShareBindListener that knows which platform is being
 * bound.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.login.SocialLoginHelper;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Settings, opened from MoreActivity's menu: the phone, password, notification and about screens,
 * binding a QQ, WeChat or Weibo account, and logging out.
 */
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.imageview_qq)
    ImageView qqIcon;

    @ViewInject(R.id.imageview_weixin)
    ImageView weixinIcon;

    @ViewInject(R.id.imageview_weibo)
    ImageView weiboIcon;

    SessionStore sessionStore = SessionStore.getInstance();

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
    }

    /**
     * Every case is a view id from this layout. Any other id matches no case and nothing happens.
     */
    public void viewclick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_phone:
                startActivity(new Intent(this, BindPhoneActivity.class));
                break;
            case R.id.rlayout_password:
                startActivity(new Intent(this, ModifiedPasswordActivity.class));
                break;
            case R.id.rlayout_message_manage:
                startActivity(new Intent(this, MessageManageActivity.class));
                break;
            case R.id.rlayout_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // The three icons map to the QQ, WEIXIN and SINA platform constants, in that order.
            case R.id.imageview_qq:
                bind(SHARE_MEDIA.QQ);
                break;
            case R.id.imageview_weixin:
                bind(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.imageview_weibo:
                bind(SHARE_MEDIA.SINA);
                break;
            case R.id.button_logout:
                // Nothing is logged out until the positive button runs LogoutClickListener. The
                // negative button goes to SettingCancelListener.
                new AlertDialog.Builder(this).setMessage(R.string.logout_confirm)
                        .setPositiveButton(R.string.ok, new LogoutClickListener(this))
                        .setNegativeButton(R.string.cancel, new SettingCancelListener(this)).show();
                break;
        }
    }

    private void bind(SHARE_MEDIA media) {
        // A new SocialLoginHelper is built for each tap, and authorize starts the flow for the
        // chosen platform.
        new SocialLoginHelper(this, new ShareBindListener(this, media)).authorize(media);
    }

    /**
     * Package-private so other classes in this package can report a failed bind here.
     */
    void bindFail(SHARE_MEDIA media, String message) {
        // Shows a fixed prefix followed by the given message text.
        ToastUtils.showShort(this, "绑定失败：" + message);
    }
}
