/*
 * Shows three switches, one for each kind of message notification, based on the user's message
 * mask. Each change rebuilds the mask, posts it to "set_message_mask" and stores it in the app's
 * user info.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.util.NetworkUtils;

public class MessageManageActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewInject(R.id.switch_concern_message)
	private SwitchCompat concernSwitch;
	@ViewInject(R.id.switch_praise_message)
	private SwitchCompat praiseSwitch;
	@ViewInject(R.id.switch_reply_message)
	private SwitchCompat replySwitch;

	/**
	 * Bit 1 is concern, bit 2 praise and bit 4 reply; each of the three fields below holds either
	 * its bit or 0.
	 */
	private int messageMask;
	private int concernMask;
	private int praiseMask;
	private int replyMask;

	@Override
	public void initView() {
		setContentView(R.layout.activity_message_manage);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		// Integer.parseInt throws NumberFormatException if the stored mask is null or not a
		// number.
		messageMask = Integer.parseInt(getUserInfo().getMessageMask());
		// 掩码中某位为 1 表示关闭对应的消息提醒
		concernMask = messageMask & 1;
		praiseMask = messageMask & 2;
		replyMask = messageMask & 4;
		concernSwitch.setChecked(concernMask == 0);
		praiseSwitch.setChecked(praiseMask == 0);
		replySwitch.setChecked(replyMask == 0);
		// Listeners are attached only after the initial setChecked calls, so loading the state
		// does not post a save.
		concernSwitch.setOnCheckedChangeListener(this);
		praiseSwitch.setOnCheckedChangeListener(this);
		replySwitch.setOnCheckedChangeListener(this);
	}


	@Override
	protected void onPause() {
		super.onPause();

	}

	private void saveMessageMask(int messageMask) {
		String url = NetworkUtils.buildApiUrl("set_message_mask");
		RequestParams params = new RequestParams();
		params.addBodyParameter("mask", String.valueOf(messageMask));

		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new MessageManageCallback(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		switch (button.getId()) {
			case R.id.switch_concern_message:
				concernMask = (!checked) ? 1 : 0;
				break;
			case R.id.switch_praise_message:
				praiseMask = (!checked) ? 2 : 0;
				break;
			case R.id.switch_reply_message:
				replyMask = (!checked) ? 4 : 0;
				break;
		}

		// Example: with concern off (1) and the others on, the mask is 1; then turning reply off
		// gives 1 | 0 | 4 = 5. Each toggle is saved to the server and to local user info at once,
		// with no batching.
		messageMask = concernMask | praiseMask | replyMask;
		saveMessageMask(messageMask);

		UserInfo user = getUserInfo();
		user.setMessageMask(String.valueOf(messageMask));
		app.setUserInfo(user);
	}

}
