/*
 * Shows the launch screen until a message with what 0 reaches handleMessage, then opens the next
 * screen and finishes itself. onPostInit builds a Handler that calls back into this activity and
 * starts SplashTimerTask on a Timer. onDestroy cancels the timer so that the task stops with the
 * screen.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.nortatia.upup.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher screen. SplashTimerTask posts what == 0 once 1500 ms have passed; the screen then opens
 * MainActivity for a stored user, else the sign-up screen.
 */
public class SplashActivity extends BaseActivity {
	TimerTask splashTask;
	long startTime;
	Handler handler;
	Timer timer;

	@Override
	public void initView() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		handler = new Handler(this);
		timer = new Timer();
		splashTask = new SplashTimerTask(this);
		startTime = System.currentTimeMillis();
		// No first delay, then a tick every 100 ms.
		timer.schedule(splashTask, 0, 100);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			// A non-null stored user leads to MainActivity, and no user leads to RegisterActivity.
			startActivity(new Intent(this, getUserInfo() != null ? MainActivity.class : RegisterActivity.class));
			// Finishing keeps the back button from returning to the launch screen.
			finish();
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops all further ticks after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}
}
