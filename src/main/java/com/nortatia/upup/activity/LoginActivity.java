/*
 * Signs a user in either with a phone number and password or through Weibo, WeChat or QQ
 * authorization via SocialLoginHelper. viewclick sends each click to one of these paths by view
 * id. A phone login shows a progress dialog and then posts the credentials. Social logins hand
 * their activity results to the SDK's SSO handler.
 */
package com.nortatia.upup.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.login.SocialLoginHelper;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppUtils;
import com.nortatia.upup.util.Md5Util;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.edittext_name)
	private EditText nameEdit;
	@ViewInject(R.id.edittext_password)
	private EditText passwordEdit;
	/**
	 * Opened in viewclick before submitLogin; submitLogin closes it itself only when there is no
	 * network.
	 */
	ProgressDialog progressDialog;
	private SocialLoginHelper shareHelper;

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		shareHelper = new SocialLoginHelper(this);
	}

	@Override
	protected boolean showTitle() {
		return false;
	}

	public void viewclick(View view) {
		switch (view.getId()) {
			case R.id.button_login:
				// The phone format is checked before anything else, so an invalid number shows a
				// toast and no dialog or request.
				if (AppLauncher.isValidPhone(nameEdit.getText().toString())) {
					logEvent("注册流程_登录入口_登录按钮");
					progressDialog = ProgressDialog.show(LoginActivity.this, "请等待...",
							"正在为您登陆...");
					submitLogin();

				} else {
					ToastUtils.showShort(LoginActivity.this, "请输入正确的手机号码");
				}
				break;
			case R.id.llayout_login_weibo:
				logEvent("注册流程_登录入口_微博登录");
				shareHelper.authorize(SHARE_MEDIA.SINA);
				break;
			case R.id.llayout_login_wechat:
				logEvent("注册流程_登录入口_微信登录");
				shareHelper.authorize(SHARE_MEDIA.WEIXIN);
				break;
			case R.id.llayout_login_qq:
				logEvent("注册流程_登录入口_qq登录");
				shareHelper.authorize(SHARE_MEDIA.QQ);
				break;
		}
	}

	/**
	 * With no network it dismisses the dialog and stops. Otherwise it posts the phone number, the
	 * password's MD5 hash instead of the plain text, the device type, the app version, the push
	 * registration id and a fixed time zone of "+8". The "user_info" part of the reply is handed
	 * to LoginCallback as a UserInfo.
	 */
	private void submitLogin() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showShort(this, "没有联网，请联网后重试");
			progressDialog.dismiss();
		} else {
			String url = NetworkUtils.buildApiUrl("login");
			RequestParams params = new RequestParams();
			params.addBodyParameter("phone", nameEdit.getText().toString());
			params.addBodyParameter("password", Md5Util.md5OfString(passwordEdit.getText().toString()));
			params.addBodyParameter("device_type", "android");
			params.addBodyParameter("version", AppUtils.getAppVersion(this));
			params.addBodyParameter("push_id", app.getRegistrationId());
			params.addBodyParameter("time_zone", "+8");

			getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new LoginCallback(this,UserInfo.class, "user_info"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = shareHelper.getSocialService().getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
