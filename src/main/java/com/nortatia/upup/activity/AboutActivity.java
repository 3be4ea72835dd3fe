/*
 * Shows the app version and handles two buttons: one forces an update check through the Umeng
 * update agent, the other opens the user agreement page through AppNavigator.openWebView.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.AppUtils;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.textview_version)
	private TextView versionText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		versionText.setText(getString(R.string.version_name, AppUtils.getVersionName(this)));
	}

	public void viewclick(View v){
		switch (v.getId()) {
			// Check the update.
			case R.id.button_update:
				// The waiting indicator goes up before the check, and AboutUpdateListener is
				// registered on the agent first so it is in place when forceUpdate reports back.
				showWaiting();
				UmengUpdateAgent.setUpdateListener(new AboutUpdateListener(AboutActivity.this));
				UmengUpdateAgent.forceUpdate(AboutActivity.this);
				break;

			// Read the protocol.
			case R.id.button_protocol:
				AppNavigator.openWebView(AboutActivity.this,
						"http://www.app.example/user_protocol",
						"用户协议");
				break;
		}
	}
}
