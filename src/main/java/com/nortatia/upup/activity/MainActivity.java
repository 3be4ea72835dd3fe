/*
 * Hosts the main feed: it shows the signed-in user's avatar, nickname and title badge in the
 * toolbar and embeds MainPagerFragment. It also checks for updates and starts ForegroundService.
 * Every onResume fetches the unread message count. The options menu opens messages, discovery or
 * settings, and can draw a badge on the message icon when showBadge is set. onUserInfoChanged
 * repeats the toolbar setup so that profile edits appear at once.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.fragment.MainPagerFragment;
import com.nortatia.upup.listener.UriListener;
import com.nortatia.upup.service.ForegroundService;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.DensityUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.view.BadgeView;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主界面
 */
public class MainActivity extends DoubleBackExitActivity implements UriListener {

	/**
	 * Read only while the menu is being built, so a later change shows only after the menu is
	 * built again.
	 */
	boolean showBadge;

	@ViewInject(R.id.imagebutton_user_icon)
	private ImageView userIcon;
	@ViewInject(R.id.imageview_vip)
	private ImageView vipIcon;
	@Override
	public void initView() {
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(MainActivity.this);

		Intent serviceIntent = new Intent(this, ForegroundService.class);
		startService(serviceIntent);

	}


	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		AppNavigator.loadAvatar(userIcon, getUserInfo().getUserMeta().getImageThumb());
		MainAvatarClickListener avatarClickListener = new MainAvatarClickListener(this);
		userIcon.setOnClickListener(avatarClickListener);
		findViewById(R.id.toolbar_title).setOnClickListener(avatarClickListener);
		setTitle(getUserInfo().getUserMeta().getNickname());
		// The VIP icon is shown only for users whose title is DA_REN.
		vipIcon.setVisibility((getUserInfo().getUserMeta().getTitle() == EnumData.UserTitle.DA_REN) ? View.VISIBLE: View.GONE);

		// On a restore the fragment manager brings back the previous fragment, so one is added
		// only on a fresh start to avoid stacking two.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			feedFragment = new MainPagerFragment();
			transaction.replace(R.id.sample_content_fragment, feedFragment);
			transaction.commit();
		}
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	public void onUriPicked(Uri uri) {
	}

	@Override
	protected void onUserInfoChanged() {
		super.onUserInfoChanged();

		AppNavigator.loadAvatar(userIcon, getUserInfo().getUserMeta().getImageThumb());
		setTitle(getUserInfo().getUserMeta().getNickname());
		vipIcon.setVisibility((getUserInfo().getUserMeta().getTitle() == EnumData.UserTitle.DA_REN) ? View.VISIBLE: View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem messageItem = menu.findItem(R.id.action_message);
		// A custom action view replaces the message item so that it can carry a badge. Clicks on
		// an action view do not reach onOptionsItemSelected, hence the separate
		// MenuItemClickListener. The view is attached only above HONEYCOMB; on HONEYCOMB itself
		// the item keeps its default look.
		if (messageItem != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ImageView messageView = new ImageView(this, null,
					android.R.attr.actionButtonStyle);
			messageView.setImageDrawable(messageItem.getIcon());
			messageView.setOnClickListener(new MenuItemClickListener(this, messageItem));
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);

				LinearLayout layout = new LinearLayout(this);
				layout.setLayoutParams(layoutParams);
				layout.addView(messageView);

				layout.setGravity(Gravity.CENTER);

				// 有未读消息时在消息图标上显示角标
				if (showBadge) {
					BadgeView badge = new BadgeView(this, messageView);
					badge.setBadgePosition(2);
					badge.setBadgeMargin(DensityUtils.dpToPx(this, 13.0F));
					badge.setHeight(10);
					badge.setWidth(10);
					badge.show();
				}

				messageItem.setActionView(layout);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.action_message:
				Intent intent = new Intent(this, DirectMessageActivity.class);
				startActivity(intent);
				result = true;
				break;
			case R.id.action_finding:
				startActivity(new Intent(this, FindingActivity.class));
				result = true;
				break;
			case R.id.action_more:
				startActivity(new Intent(this, MoreActivity.class));
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUnreadCount();

	}

	private void loadUnreadCount() {

		String url = NetworkUtils.buildApiUrl("get_message_count");
		RequestParams params = new RequestParams();
		// begin_time comes from preferences, so the server counts only messages after that stored
		// time.
		params.addQueryStringParameter("begin_time", PrefsUtils.getGettingMessageTime(this));

		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new UnreadCountCallback(this));
	}

	MainPagerFragment feedFragment;

	/**
	 * Does nothing while feedFragment is null, which includes restored instances, since onPostInit
	 * assigns it only on a fresh start. The badge is shown only when app.isDebug() is true.
	 */
	public void setFeedBadgeVisible(boolean showBadge) {
		if (feedFragment != null) {
			feedFragment.setBadgeVisible((app.isDebug() && showBadge));
		}

	}
}
