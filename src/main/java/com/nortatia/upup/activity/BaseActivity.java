/*
 * Base for the app's screens. A final onCreate registers a broadcast receiver, then calls the
 * subclass hooks in a fixed order: initView, initToolbar, initListener, initData, onPostInit. The
 * class also sets up a toolbar with a title, a back icon and ok/cancel buttons, and forwards
 * resume and pause to the analytics and push SDKs. Loading and waiting popups are driven by
 * messages to a Handler whose callback is this class, so show and hide requests can be delayed,
 * cancelled by later calls, or dropped in onPause.
 */
package com.nortatia.upup.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.rey.material.widget.ProgressView;
import com.tendcloud.tenddata.TCAgent;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.AnalyticsEvents;
import com.nortatia.upup.util.DensityUtils;

import com.umeng.analytics.MobclickAgent;
import org.apache.http.impl.cookie.BasicClientCookie;

public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {

	/**
	 * Passed to hideLoadingWithCallback and dismissWaitingWithCallback; for the waiting popup,
	 * handleMessage calls onDismiss right after dismissing it.
	 */
	public interface ActionCallback {
		void onDismiss();
	}

	private static final int MSG_SHOW_LOADING = 1000;
	private static final int MSG_HIDE_LOADING = 1001;
	private static final int MSG_SHOW_WAITING = 1002;
	private static final int MSG_DISMISS_WAITING = 1003;

	/**
	 * A hideLoading within this window removes the pending show, so a task that ends quickly never
	 * makes the loading popup appear.
	 */
	private static final int SHOW_LOADING_DELAY_MS = 1000;

	protected GeniusApplication app;
	protected Toolbar toolbar;

	private TextView titleView;
	private HttpUtils httpUtils;
	private PreferencesCookieStore cookieStore;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two must stay paired, or
	 * unregisterReceiver throws for a receiver that was never registered.
	 */
	private BroadcastReceiver appReceiver = new FinishAndRefreshReceiver(this);

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_all_activity");
		intentFilter.addAction("user_info_change");
		registerReceiver(appReceiver, intentFilter);

		// Set before the init hooks, so subclasses can use app and getUserInfo from initView
		// onward.
		app = (GeniusApplication) getApplication();
		initView();
		initToolbar();
		initListener();
		initData();
		onPostInit(savedInstanceState);
	}

	/**
	 * Read once by initToolbar; false only omits the icon, and onOptionsItemSelected still
	 * finishes on android.R.id.home.
	 */
	protected boolean showBackButton() {
		return true;
	}

	/**
	 * Read once by initToolbar; false hides the title view, but a later setTitle with non-empty
	 * text shows it again.
	 */
	protected boolean showTitle() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each SDK resumed here has a matching pause in onPause, and the two lists should stay in
		// step.
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The handler exists only after showLoading or showWaiting. Pending shows are dropped and
		// visible popups closed here; pending hides still run, with the callback they carry.
		if (handler != null) {
			handler.removeMessages(MSG_SHOW_LOADING);
			handler.removeMessages(MSG_SHOW_WAITING);
			if (loadingView != null)
			{
				loadingView.stop();
			}
			if (loadingPopup != null && loadingPopup.isShowing()) {
				loadingPopup.dismiss();
			}
			if (waitingPopup != null && waitingPopup.isShowing()) {
				waitingPopup.dismiss();
			}
		}
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(appReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home item is the toolbar navigation icon: the activity finishes, and the event
			// still goes to the superclass.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void initToolbar()
	{
		// Every lookup is null-checked, so a layout may leave out the toolbar, the title, the ok
		// view or the cancel view.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// The built-in title is turned off so that the text goes into the custom toolbar_title
			// view, which the overridden setTitle methods write to.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
			if (showTitle())
			{
				if (titleView != null) {
					// The overridden setTitle methods never call super, so getTitle here gives the
					// Activity's own title, such as the manifest label.
					titleView.setText(getTitle());
				}
			}
			else
			{
				if (titleView != null) {
					titleView.setVisibility(View.GONE);
				}
			}

			if (showBackButton()) {
				toolbar.setNavigationIcon(R.drawable.actionbar_back);
			}

			TextView toolbarActionOk = (TextView) toolbar.findViewById(R.id.toolbar_ok);
			if (toolbarActionOk != null) {
				toolbarActionOk.setOnClickListener(new ToolbarOkListener(this));
			}

			TextView toolbarActionCancel = (TextView) toolbar.findViewById(R.id.toolbar_cancel);
			if (toolbarActionCancel != null) {
				toolbarActionCancel.setOnClickListener(new ToolbarCancelListener(this));
			}
		}
	}

	protected void onToolbarOk(View v) {
	}

	/**
	 * The default closes the screen; an override replaces that, so it must call finish itself if
	 * closing is still wanted.
	 */
	protected void onToolbarCancel() {
		finish();
	}

	@Override
	public void setTitle(int titleId) {
		if (titleView != null) {
			if (titleId == 0) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(titleId);
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleView != null) {
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		com.lidroid.xutils.ViewUtils.inject(this);
	}

	/**
	 * Builds one HttpUtils per activity on the first call and reuses it afterwards. The current
	 * cache expiry is set again on every call, so a value one caller changes is reset by the next
	 * getHttpUtils.
	 */
	public HttpUtils getHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			cookieStore = new PreferencesCookieStore(app);
			BasicClientCookie cookie = new BasicClientCookie("test", "hello");
			cookie.setDomain("http://www.service.example/api/");
			cookie.setPath("/");
			cookieStore.addCookie(cookie);
			httpUtils.configCookieStore(cookieStore);
			httpUtils.configHttpCacheSize(2048000);
		}
		httpUtils.configCurrentHttpCacheExpiry(1000l);
		return httpUtils;
	}

	private PopupWindow loadingPopup;
	private PopupWindow waitingPopup;
	ProgressView loadingView;
	private ProgressView waitingProgressView;
	/**
	 * Created by the first showLoading or showWaiting; before that, hideLoading and
	 * dismissWaitingWithCallback leave the popups alone.
	 */
	private Handler handler;
	/**
	 * Holds the callback from hideLoadingWithCallback while the loading popup is showing; it is
	 * set to null when the popup is not showing.
	 */
	ActionCallback popupCallback;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

			case MSG_SHOW_LOADING:
				// Built once; later shows reuse the same popup and progress view.
				if (loadingPopup == null) {
					View popupView = getLayoutInflater().inflate(R.layout.popupwindow_loading, null);
					loadingView = (ProgressView) popupView.findViewById(R.id.progress_linear);
					loadingPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					loadingPopup.setBackgroundDrawable(new BitmapDrawable());
					loadingPopup.setOnDismissListener(new PopupDismissListener(this));
				}

				// Repeated showLoading calls queue several show messages, and this check keeps
				// them to a single visible popup, placed 100 dp below the top.
				if (!loadingPopup.isShowing()) {
					loadingPopup.showAtLocation(toolbar, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DensityUtils.dpToPx(this, 100.0F));
					if (loadingView != null)
					{
						loadingView.start();
					}
				}

				break;

			case MSG_HIDE_LOADING:
				if (loadingView != null)
				{
					loadingView.stop();
				}

				if (loadingPopup != null)
				{
					loadingPopup.dismiss();
				}
				break;

			case MSG_SHOW_WAITING:
				if (waitingPopup == null) {
					View popupView = getLayoutInflater().inflate(R.layout.popupwindow_waiting_loading, null);
					// A fixed 50 by 50 dp box, centred on the toolbar's window.
					waitingPopup = new PopupWindow(popupView, DensityUtils.dpToPx(this, 50.0F), DensityUtils.dpToPx(this, 50.0F));
					waitingPopup.setBackgroundDrawable(new BitmapDrawable());
					waitingPopup.setOnDismissListener(new PopupDismissNoOpListener(this));
				}

				if (!waitingPopup.isShowing()) {
					waitingPopup.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
				}
				break;

			case MSG_DISMISS_WAITING:
				// The callback runs only if the waiting popup has been created. The touch block
				// set by showWaiting is cleared in every case.
				if (waitingPopup != null) {
					waitingPopup.dismiss();
					Object callback = msg.obj;
					if (callback != null) {
						((BaseActivity.ActionCallback) callback).onDismiss();
					}
				}
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				break;
		}
		return false;
	}

	public abstract void onPostInit(Bundle savedInstanceState);

	public abstract void initView();

	public abstract void initListener();

	public abstract void initData();

	public void showLoading() {
		if (handler == null) {
			handler = new Handler(this);
		}
		// A show queued on each call, as in this example: showLoading at t=0 and hideLoading at
		// t=400 ms remove the show before it fires.
		handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, SHOW_LOADING_DELAY_MS);
	}

	public void hideLoading() {
		if (handler != null) {
			handler.removeMessages(MSG_SHOW_LOADING);
			// Because of this delay, a popup that is already visible stays up for at least one
			// more second.
			handler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, 1000);
		}
	}

	/**
	 * Unlike showLoading, the show is not delayed. Touches on the whole window are blocked until
	 * the flag is cleared by dismissWaitingWithCallback or by the dismiss message.
	 */
	public void showWaiting() {
		if (handler == null) {
			handler = new Handler(this);
		}
		// block touches on the window while waiting
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		handler.sendEmptyMessage(MSG_SHOW_WAITING);
	}

	/**
	 * Closes the loading popup; the callback runs when it is dismissed (PopupDismissListener), or
	 * at once when the popup never got to show.
	 */
	public void hideLoadingWithCallback(ActionCallback actionCallback) {
		boolean showing = loadingPopup != null && loadingPopup.isShowing();
		// Each call overwrites popupCallback, so for a showing popup only the latest callback is
		// kept.
		popupCallback = showing ? actionCallback : null;
		hideLoading();
		if (!showing && actionCallback != null) {
			actionCallback.onDismiss();
		}
	}

	public void dismissWaiting() {
		dismissWaitingWithCallback(null);
	}

	/**
	 * Cancels any pending show, then dismisses 1000 ms later with the callback carried in the
	 * message. Touches are unblocked at once, before the popup goes away. With no handler yet,
	 * only the flag is cleared and the callback never runs.
	 */
	public void dismissWaitingWithCallback(ActionCallback actionCallback) {
		if (handler != null) {
			handler.removeMessages(MSG_SHOW_WAITING);
			Message message = new Message();
			message.what = MSG_DISMISS_WAITING;
			if (actionCallback != null) {
				message.obj = actionCallback;
			}
			handler.sendMessageDelayed(message, 1000);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public UserInfo getUserInfo() {
		return app.getUserInfo();
	}

	public String getLoginUserId() {
		// Relies on the user info and its user meta both being non-null.
		return app.getUserInfo().getUserMeta().getId();
	}

	public GeniusApplication getApp() {
		return app;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed here and never reaches super.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void recreate() {
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	/**
	 * Empty hook for subclasses; nothing in this class calls it.
	 */
	protected void onUserInfoChanged() {
	}

	/**
	 * Passes msg to AnalyticsEvents.trackEvent.
	 */
	public void logEvent(String msg) {
		AnalyticsEvents.trackEvent(this,msg);
	}

}
