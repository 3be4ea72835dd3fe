/*
 * Handles phone registration with an SMS verification code, and social login through
 * SocialLoginHelper for QQ, WeChat and Weibo. Getting a code checks the phone number first and the
 * network second; registering checks the network first, then the phone number, then that a code
 * was entered. Only then is the code verified on the server, with RegisterNextCallback handling
 * the reply. Each social sign-in returns through onActivityResult, which passes the result to the
 * matching SSO handler.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.R;
import com.nortatia.upup.login.SocialLoginHelper;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class RegisterActivity extends BaseActivity {


    @ViewInject(R.id.edittext_phone)
    EditText phoneEdit;

    @ViewInject(R.id.edittext_captcha)
    EditText captchaEdit;

    @ViewInject(R.id.button_get_captcha)
    Button captchaButton;

    private SocialLoginHelper loginHelper;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        // ViewUtils.inject binds the @ViewInject fields and must run after setContentView, which
        // creates those views.
        ViewUtils.inject(this);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {

        // loginHelper is created here, and both viewclick and onActivityResult use it afterwards.
        loginHelper = new SocialLoginHelper(this);
    }

    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected boolean showTitle() {
        return false;
    }

    public void viewclick(View view) {
        switch (view.getId()) {
            case R.id.button_get_captcha:
                // The keyboard is hidden before the code request so that the toast can be seen.
                KeyboardUtils.hideKeyboard(phoneEdit, this);
                requestCaptcha();
                break;
            case R.id.llayout_login_qq:
                logEvent("注册流程_qq登录");
                loginHelper.authorize(SHARE_MEDIA.QQ);
                break;
            case R.id.llayout_login_wechat:
                logEvent("注册流程_微信登录");
                loginHelper.authorize(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.llayout_login_weibo:
                logEvent("注册流程_微博登录");
                loginHelper.authorize(SHARE_MEDIA.SINA);
                break;
            case R.id.button_register:
                submitRegister();
                break;
            case R.id.button_login_by_account:
                logEvent("注册流程_登录入口");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void requestCaptcha() {
        // An invalid phone number stops the request before the network is checked.
        if (!AppLauncher.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showShort(RegisterActivity.this, "请输入正确的手机号");
        } else {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShort(RegisterActivity.this, "没有联网，请联网后重试");
            } else {
                logEvent("注册流程_获取验证码");
                String url = NetworkUtils.buildApiUrl("get_phone_verify_code");
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phoneEdit.getText().toString());
                // "register" tells the server which flow this code belongs to.
                params.addBodyParameter("usage", "register");
                getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new SendCodeCallback(this));
            }
        }
    }


    private void submitRegister() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(RegisterActivity.this, "没有联网，请联网后重试");
        } else {
            // With the network up, an invalid phone number is reported before an empty code.
            if (!AppLauncher.isValidPhone(phoneEdit.getText().toString())) {
                ToastUtils.showShort(RegisterActivity.this, "请输入正确的手机号");
            } else if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
                ToastUtils.showShort(RegisterActivity.this, "请输入验证码");
            } else {
                String url = NetworkUtils.buildApiUrl("verify_phone_verify_code");
                RequestParams params = new RequestParams();
                params.addBodyParameter("phone", phoneEdit.getText().toString());
                params.addBodyParameter("code", captchaEdit.getText().toString());
                getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RegisterNextCallback(this));


            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hand the result to the SSO handler registered for this request code
        UMSsoHandler ssoHandler = loginHelper.getSocialService().getConfig().getSsoHandler(
                requestCode);
        // Request codes that have no registered SSO handler are ignored.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

}
