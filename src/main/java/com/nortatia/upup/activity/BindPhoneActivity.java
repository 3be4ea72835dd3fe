/*
 * Lets a user bind a phone number to the account, or replace one already bound, by asking the
 * server for a code and then posting the number, code and password. onPostInit picks one of two
 * layouts depending on whether the logged-in user already has a phone. viewclick routes button
 * taps to the code request or the bind request. Both requests read the phone field at send time,
 * and separate callback classes that receive this activity handle the server replies.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;
import com.nortatia.upup.view.LabelEditText;

public class BindPhoneActivity extends BaseActivity {
    /**
     * The annotated views are filled by xUtils view injection from activity_bind_phone, so they
     * stay null until that injection has run after setContentView.
     */
    @ViewInject(R.id.rlayout_had_bound_phone_num)
    private RelativeLayout boundPhoneLayout;

    @ViewInject(R.id.rlayout_bind_phone)
    private RelativeLayout bindPhoneLayout;

    @ViewInject(R.id.edittext_phone)
    EditText phoneEdit;

    @ViewInject(R.id.edittext_captcha)
    EditText captchaEdit;

    @ViewInject(R.id.button_get_captcha)
    Button captchaButton;

    @ViewInject(R.id.textview_current_num)
    private TextView currentNumText;

    @ViewInject(R.id.edittext_password)
    private LabelEditText passwordEdit;

    @ViewInject(R.id.button_bind)
    private Button bindButton;

    SessionStore sessionStore = SessionStore.getInstance();

    @Override
    public void initView() {
        setContentView(R.layout.activity_bind_phone);
    }
    @Override
    public void initData() {
    }
    @Override
    public void initListener() {
    }

    /**
     * A null or empty phone on the user info means nothing is bound yet, so the form with code,
     * password and bind button is shown; otherwise only the current number is shown and those
     * inputs are hidden.
     */
    @Override
    public void onPostInit(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(getUserInfo().getPhone())) {
            boundPhoneLayout.setVisibility(View.GONE);
            bindPhoneLayout.setVisibility(View.VISIBLE);

            captchaEdit.setVisibility(View.VISIBLE);
            passwordEdit.setVisibility(View.VISIBLE);
            bindButton.setVisibility(View.VISIBLE);
        } else {
            boundPhoneLayout.setVisibility(View.VISIBLE);
            bindPhoneLayout.setVisibility(View.GONE);

            passwordEdit.setVisibility(View.GONE);
            captchaEdit.setVisibility(View.GONE);
            bindButton.setVisibility(View.GONE);

            currentNumText.setText(getUserInfo().getPhone());
        }
    }

    /**
     * Dispatches taps by view id; ids not listed here are ignored.
     */
    public void viewclick(View v){
        switch (v.getId()) {
            // Switches an already bound user into the same form used for a first bind, and
            // relabels the password field so it asks for the existing password.
            case R.id.button_modify_phone:
                boundPhoneLayout.setVisibility(View.GONE);
                bindPhoneLayout.setVisibility(View.VISIBLE);
                passwordEdit.setVisibility(View.VISIBLE);
                captchaEdit.setVisibility(View.VISIBLE);
                bindButton.setVisibility(View.VISIBLE);

                passwordEdit.setLabel("原密码");
                break;
            case R.id.button_get_captcha:
                KeyboardUtils.hideKeyboard(phoneEdit, this);
                requestCaptcha();
                break;
            case R.id.button_bind:
                bindPhone();
                break;
        }
    }

    /**
     * When AppLauncher.isValidPhone rejects the field, a toast is shown and no request is sent;
     * otherwise the server is asked for a code for this number with usage "bind", and
     * SmsCodeRequestCallback handles the reply.
     */
    private void requestCaptcha() {
        if (!AppLauncher.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }

        String url = NetworkUtils.buildApiUrl("get_phone_verify_code");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phoneEdit.getText().toString());
        params.addBodyParameter("usage", "bind");
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new SmsCodeRequestCallback(this));
    }

    private void verifyPhone() {
        if (!AppLauncher.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }

        String url = NetworkUtils.buildApiUrl("verify_phone_verify_code");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phoneEdit.getText().toString());
        params.addBodyParameter("code", captchaEdit.getText().toString());
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new BindPhoneVerifyCallback(this));
    }

    /**
     * Checks phone, then code, then password, stopping at the first failure so only one toast
     * appears; an empty code or password never reaches the server.
     */
    final void bindPhone() {
        if (!AppLauncher.isValidPhone(phoneEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(captchaEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtils.showShort(this, "请输入密码");
            return;
        }

        String url = NetworkUtils.buildApiUrl("bind_phone_number");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phoneEdit.getText().toString());
        params.addBodyParameter("code", captchaEdit.getText().toString());
        // The password goes out only as the result of Md5Util.md5OfString, never as the typed
        // text; the phone is reread here, so the number bound is whatever the field holds now, not
        // necessarily the one the code was sent to.
        params.addBodyParameter("password", Md5Util.md5OfString(passwordEdit.getText().toString()));
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new BindPhoneBindCallback(this));
    }
}
