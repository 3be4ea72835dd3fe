/*
 * Shows another user's profile and acts on it. It loads their info by id, opens their joined
 * styles, created styles, stuff, concern and fans lists, and posts concern and friend requests.
 * onPostInit reads user_id and sends the info request only when extras exist, and
 * OtherPageUserInfoCallback handles the reply. The more menu appears only while showMoreMenu is
 * true and opens a bottom popup whose cancel-concern row uses CareButtonClickListener. Row clicks
 * are routed through viewclick by view id, and each network action passes this activity to its own
 * callback.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.NetworkUtils;

public class OtherPersonalPageActivity extends BaseActivity {
	private String userId;

	/**
	 * Gates both the more menu item and showMorePopup; as a plain field it starts false.
	 */
	boolean showMoreMenu;
	@ViewInject(R.id.imageview_user_icon) ImageView userIconView;
	@ViewInject(R.id.imageview_sex) ImageView sexView;
	@ViewInject(R.id.imageview_vip) ImageView vipView;
	@ViewInject(R.id.textview_care_him) TextView careText;
	@ViewInject(R.id.imageview_add_concern) ImageView concernIconView;
	@ViewInject(R.id.textview_add_friend) TextView textAddFriend;
	@ViewInject(R.id.imageview_add_friend) ImageView addFriendIcon;
	@ViewInject(R.id.llayout_add_friend) LinearLayout addFriendLayout;
	@ViewInject(R.id.llayout_care_about_him) LinearLayout careLayout;
	@ViewInject(R.id.llayout_action) LinearLayout actionLayout;

	UserInfo userInfo;
	/**
	 * viewclick reads the nickname from here to pass on to the stuff, concern and fans screens.
	 */
	UserMeta userMeta;

	boolean isFriend;
	boolean isConcerned;

	@Override public void initView() {
		setContentView(R.layout.activity_other_personal_page);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override public void onPostInit(Bundle savedInstanceState) {
		Bundle args = getIntent().getExtras();
		// Without extras no request is sent and userId stays null.
		if (args != null) {
			userId = args.getString("user_id");
			loadUserInfo();
		}
	}

	/**
	 * The added item uses id action_settings with order 100 and is pinned to the action bar on
	 * Honeycomb and later, where setShowAsAction exists. Returning true keeps the menu shown even
	 * when no item was added.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		if (showMoreMenu) {
			super.onCreateOptionsMenu(menu);
			MenuItem item = menu.add(Menu.NONE, R.id.action_settings, 100, R.string.more)
					.setIcon(R.drawable.action_more);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}
		return true;
	}

	/**
	 * Only action_settings is handled here; any other id goes to the base class.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_settings:
			showMorePopup();
			handled = true;
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Sends a GET keyed by userid; the callback receives UserInfo.class and the JSON key
	 * user_info.
	 */
	private void loadUserInfo() {
		String url = NetworkUtils.buildApiUrl("get_user_info_by_user");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userId);
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new OtherPageUserInfoCallback(this, UserInfo.class, "user_info"));
	}

	private PopupWindow morePopup;

	/**
	 * Opens only while showMoreMenu is set. The popup is built once and reused, its cancel-concern
	 * listener is set again on each show, and the window is dimmed to alpha 0.4 while it is up.
	 */
	private void showMorePopup() {
		if (!showMoreMenu) {
			return;
		}

		View view;
		if (morePopup == null) {
			view = getLayoutInflater().inflate(R.layout.popupwindow_other_info_more, null);
			morePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			morePopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
			morePopup.setFocusable(true);
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.setOnDismissListener(new OtherPageDismissListener(this));
		}
		else {
			view = morePopup.getContentView();
		}
		morePopup.showAtLocation(toolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView cancelConcernView = (TextView) view.findViewById(R.id.textview_cancel_concern);
		cancelConcernView.setOnClickListener(new CareButtonClickListener(this));

		morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.4f;
		this.getWindow().setAttributes(lp);
	}

	final void dismissMorePopup() {
		if (morePopup != null) {
			morePopup.dismiss();
		}
	}

	/**
	 * Closes the more popup whenever the screen pauses.
	 */
	@Override protected void onPause() {
		super.onPause();
		dismissMorePopup();
	}

	/**
	 * Dispatches by view id. The two style rows need only userId, the stuff, concern and fans rows
	 * also need userMeta, and the care and add-friend rows send network requests.
	 */
	public void viewclick(View view) {
		switch (view.getId()) {
		case R.id.rlayout_has_joined:
			Intent intent = new Intent(this, OtherPersonJoinedStyleActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		case R.id.rlayout_has_created:
			intent = new Intent(this, OtherPersonCreatedStyleActivity.class);
			intent.putExtra("user_id", userId);
			startActivity(intent);
			break;
		case R.id.rlayout_stuffs:
			// These rows pass on the user's name, so they open nothing until userMeta has loaded.
			if (userMeta == null) {
				break;
			}
			intent = new Intent(this, MyStuffActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userMeta.getNickname());
			startActivity(intent);
			break;
		case R.id.rlayout_attention:
			if (userMeta == null) {
				break;
			}
			intent = new Intent(this, PersonListActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userMeta.getNickname());
			intent.putExtra("type", EnumData.Relation.CONCERN.toString());
			startActivity(intent);
			break;
		case R.id.rlayout_fans:
			if (userMeta == null) {
				break;
			}
			intent = new Intent(this, PersonListActivity.class);
			intent.putExtra("user_id", userId);
			intent.putExtra("user_name", userMeta.getNickname());
			intent.putExtra("type", EnumData.Relation.FANS.toString());
			startActivity(intent);
			break;
		case R.id.llayout_care_about_him:
			// This row only ever turns concern on.
			setConcern(true);
			break;
		case R.id.llayout_add_friend:
			applyFriend();
			break;
		default:
			break;
		}
	}

	/**
	 * true posts to do_concern_user and false to del_concern_user, both with userid in the body,
	 * and the same flag is passed to ConcernResultCallback.
	 */
	final void setConcern(boolean isConcerned) {
		String url = NetworkUtils.buildApiUrl(isConcerned ? "do_concern_user" : "del_concern_user");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new ConcernResultCallback(this, isConcerned));
	}

	/**
	 * Posts a friend application with userid in the body; AddFriendCallback handles the reply.
	 */
	private void applyFriend() {
		String url = NetworkUtils.buildApiUrl("apply_friend");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new AddFriendCallback(this));
	}
}
