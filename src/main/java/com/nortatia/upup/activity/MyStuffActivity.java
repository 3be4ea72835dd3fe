/*
 * Shows a user's stuff in three grids, one adapter each, either to browse and manage it or, when
 * opened with is_select_stuff, to pick items and send them back. onPostInit reads the extras,
 * falls back to the login user, sets the title, attaches an adapter and one shared item click
 * listener to each grid, and requests the list through StuffListCallback. The owner browsing
 * outside select mode gets an add menu whose popup opens one of four editor activities, and any
 * result from those recreates the screen. In select mode selectedStuffs holds the picks by id, the
 * adapters draw check marks for them, and the OK button enforces per-type limits before returning
 * them.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的东西列表界面
 */
public class MyStuffActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.gridview_app)
	private GridView appGridView;
	@ViewInject(R.id.gridview_thing)
	private GridView thingGridView;
	@ViewInject(R.id.gridview_text)
	private GridView textGridView;
	@ViewInject(R.id.textview_ok)
	private TextView confirmButton;

	@ViewInject(R.id.llayout_app_title) LinearLayout appTitleLayout;
	@ViewInject(R.id.llayout_thing_title) LinearLayout thingTitleLayout;
	@ViewInject(R.id.llayout_course_title) LinearLayout courseTitleLayout;

	@ViewInject(R.id.textview_none) TextView emptyTextView;

	AppStuffAdapter appStuffAdapter;
	ApplianceStuffAdapter applianceStuffAdapter;
	CourseStuffAdapter courseStuffAdapter;

	List<StuffInfo> appStuffs = new ArrayList<StuffInfo>();
	List<StuffInfo> thingStuffs = new ArrayList<StuffInfo>();
	List<StuffInfo> textStuffs = new ArrayList<StuffInfo>();

	/**
	 * The item the edit popup acts on; showEditStuffPopup and the edit and preview branches
	 * dereference it, so it must be set before that popup is shown.
	 */
	StuffInfo selectedStuff;
	/**
	 * Picked items in select mode, matched by id rather than by object identity; seeded from the
	 * stuff_list extra and returned by the OK button.
	 */
	LinkedList<StuffInfo> selectedStuffs = new LinkedList<StuffInfo>();

	String userId;
	private String userName;
	/**
	 * Set once from the is_select_stuff extra; it shows the OK button, hides the add menu and
	 * makes the adapters draw check marks.
	 */
	boolean isSelectMode;

	@Override public void initView() {
		setContentView(R.layout.activity_my_stuff);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@SuppressWarnings("unchecked")
	@Override public void onPostInit(Bundle savedInstanceState) {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			userId = args.getString("user_id");
			userName = args.getString("user_name");
			isSelectMode = args.getBoolean("is_select_stuff", false);
			if (isSelectMode) {
				List<StuffInfo> stuffs =
						(ArrayList<StuffInfo>) getIntent().getSerializableExtra("stuff_list");
				selectedStuffs = new LinkedList<StuffInfo>(stuffs);
			}
		}
		// With no user_id extra, or no extras at all, the screen shows the login user's own stuff.
		if (TextUtils.isEmpty(userId)) {
			userId = getLoginUserId();
		}

		// The title uses a fixed first-person word when userId is the login user, otherwise
		// userName, which stays null if that extra was absent.
		String title = getString(R.string.who_stuff, TextUtils.equals(userId, getLoginUserId()) ? "我" : userName);
		setTitle(title);

		appStuffAdapter = new AppStuffAdapter();
		applianceStuffAdapter = new ApplianceStuffAdapter();
		courseStuffAdapter = new CourseStuffAdapter();

		// Only select mode shows OK; its click reaches onClick under textview_ok.
		if (isSelectMode) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(this);
		}

		// One listener instance serves all three grids.
		StuffItemClickListener listener = new StuffItemClickListener(this);
		appGridView.setAdapter(appStuffAdapter);
		appGridView.setOnItemClickListener(listener);
		thingGridView.setAdapter(applianceStuffAdapter);
		thingGridView.setOnItemClickListener(listener);
		textGridView.setAdapter(courseStuffAdapter);
		textGridView.setOnItemClickListener(listener);

		loadStuffList();
	}

	/**
	 * Linear scan comparing ids with TextUtils.equals, so two null ids count as equal; returns the
	 * first matching index or -1. Example: ids [a, b, c] and a stuff with id b give 1.
	 */
	int indexOfStuff(List<StuffInfo> container, StuffInfo stuff) {
		for (int i = 0; i < container.size(); i++) {
			if (TextUtils.equals(container.get(i).getId(), stuff.getId())) {
				return i;
			}
		}
		return -1;
	}

	private void removeStuff(List<StuffInfo> container, StuffInfo stuff) {
		for (StuffInfo item : container) {
			if (TextUtils.equals(item.getId(), stuff.getId())) {
				container.remove(item);
			}
		}
	}

	/**
	 * 加载所有东西列表
	 */
	private void loadStuffList() {
		// Shows the loading state, then sends a GET with the user id and count "-1";
		// StuffListCallback gets the reply with a type token and the JSON key stuff_info_list.
		showLoading();

		String url = NetworkUtils.buildApiUrl("get_stuff_list_by_user");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userId);
		params.addQueryStringParameter("count", String.valueOf(-1));
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new StuffListCallback(this, new StuffListTypeToken(this), "stuff_info_list"));
	}

	private void emptyHook() {

	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// The add menu appears only on the login user's own list outside select mode; returning
		// true keeps the menu shown either way.
		if (TextUtils.equals(userId, getLoginUserId()) && !isSelectMode) {
			getMenuInflater().inflate(R.menu.menu_my_stuff, menu);
		}
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == R.id.action_add_stuff) {
			showAddStuffPopup();
			handled = true;
		}
		return handled ? handled : super.onOptionsItemSelected(item);
	}

	private PopupWindow addStuffPopup;
	private PopupWindow editStuffPopup;

	/**
	 * Handles the rows of both popups and the OK button; each popup branch acts first and then
	 * closes whichever popup is showing.
	 */
	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llayout_stuff_thing:
			openStuffEditor(EnumData.StuffType.THING, null);
			dismissPopups();
			break;
		case R.id.llayout_stuff_video:
			openStuffEditor(EnumData.StuffType.VIDEO, null);
			dismissPopups();
			break;
		case R.id.llayout_stuff_text:
			openStuffEditor(EnumData.StuffType.TEXT, null);
			dismissPopups();
			break;
		case R.id.llayout_stuff_app:
			openStuffEditor(EnumData.StuffType.APP, null);
			dismissPopups();
			break;
		case R.id.add_stuff_cancel:
			dismissPopups();
			break;
		// Opens the editor for the selected item's own type with that item passed in.
		case R.id.textview_edit_stuff:
			openStuffEditor(selectedStuff.getType(), selectedStuff);
			dismissPopups();
			break;
		// Preview depends on the type: APP launches its entrance, TEXT and VIDEO open their url in
		// a web view titled with the name, THING opens the full image along with its thumbnail.
		case R.id.textview_preview_stuff:
			StuffInfo stuff = selectedStuff;
			EnumData.StuffType type = stuff.getType();
			if (type == EnumData.StuffType.APP) {
				AppLauncher.launchApp(this, stuff.getEntrance());
			}
			else if (type == EnumData.StuffType.TEXT || type == EnumData.StuffType.VIDEO) {
				AppNavigator.openWebView(this, stuff.getUrl(), stuff.getName());
			}
			else if (type == EnumData.StuffType.THING){
				AppNavigator.openPicturePreview(this, stuff.getImage(), stuff.getImageThumb());
			}
			dismissPopups();
			break;
		case R.id.textview_delete_stuff:
			dismissPopups();
			break;
		case R.id.edit_stuff_cancel:
			dismissPopups();
			break;
		case R.id.textview_ok:
			Intent intent = new Intent();
			// Per-type quotas: one APP and three each of TEXT, VIDEO and THING. Each pick
			// decrements its counter, and the first counter to drop below zero shows a toast and
			// returns without setting a result. Example: two APP picks take appLeft from 1 to 0 to
			// -1, so the second shows app_max and the screen stays open.
			int left = 3;
			int textLeft = left;
			int videoLeft = left;
			int appLeft = 1;
			int thingLeft = left;
			for (StuffInfo stuffInfo : selectedStuffs) {
				if (stuffInfo.getType() == EnumData.StuffType.APP) {
					appLeft--;
					if (appLeft < 0) {
						ToastUtils.showShort(this, getString(R.string.app_max, 1));
						return;
					}
				}
				else if (stuffInfo.getType() == EnumData.StuffType.TEXT) {
					textLeft--;
					if (textLeft < 0) {
						ToastUtils.showShort(this, getString(R.string.text_max, 3));
						return;
					}
				}
				else if (stuffInfo.getType() == EnumData.StuffType.VIDEO) {
					videoLeft--;
					if (videoLeft < 0) {
						ToastUtils.showShort(this, getString(R.string.video_max, 3));
						return;
					}
				}
				else if (stuffInfo.getType() == EnumData.StuffType.THING) {
					thingLeft--;
					if (thingLeft < 0) {
						ToastUtils.showShort(this, getString(R.string.appliance_max, 3));
						return;
					}
				}
			}

			// Goes back as an ArrayList, the type it arrived as and the caller casts it to, under
			// the same "stuff_list" key.
			intent.putExtra("stuff_list", new ArrayList<StuffInfo>(selectedStuffs));
			// RESULT_OK is set only after every picked item has passed its quota check.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A null stuff opens the editor for a new item. Request codes are 0 for THING, 1 for VIDEO, 2
	 * for TEXT and 3 for APP, and onActivityResult does not read them.
	 */
	private void openStuffEditor(EnumData.StuffType type, StuffInfo stuff) {
		if (type == EnumData.StuffType.THING) {
			Intent intent = new Intent(this, AddThingActivity.class);
			intent.putExtra("stuff", stuff);
			startActivityForResult(intent, 0);
		}
		else if (type == EnumData.StuffType.TEXT) {
			Intent intent = new Intent(this, AddTextActivity.class);
			intent.putExtra("stuff", stuff);
			startActivityForResult(intent, 2);
		}
		else if (type == EnumData.StuffType.VIDEO) {
			Intent intent = new Intent(this, AddVideoActivity.class);
			intent.putExtra("stuff", stuff);
			startActivityForResult(intent, 1);
		}
		else if (type == EnumData.StuffType.APP) {
			Intent intent = new Intent(this, AddAppActivity.class);
			intent.putExtra("stuff", stuff);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * Builds the add popup once and reuses its content view after that, setting its click
	 * listeners again on each show. While it is showing, the whole window is dimmed to alpha 0.4,
	 * and its dismiss listener is given this activity.
	 */
	private void showAddStuffPopup() {
		View view;
		if (addStuffPopup == null) {
			view = getLayoutInflater().inflate(R.layout.popupwindow_add_stuff, null);
			addStuffPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addStuffPopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
			addStuffPopup.setFocusable(true);
			addStuffPopup.setBackgroundDrawable(new BitmapDrawable());
			addStuffPopup.setOnDismissListener(new StuffPopupDismissListener(this));
		}
		else {
			view = addStuffPopup.getContentView();
		}
		addStuffPopup.showAtLocation(toolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView cancelView = (TextView) view.findViewById(R.id.add_stuff_cancel);
		LinearLayout thingLayout = (LinearLayout) view.findViewById(R.id.llayout_stuff_thing);
		LinearLayout videoLayout = (LinearLayout) view.findViewById(R.id.llayout_stuff_video);
		LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.llayout_stuff_text);
		LinearLayout appLayout = (LinearLayout) view.findViewById(R.id.llayout_stuff_app);
		TextView titleView = (TextView) view.findViewById(R.id.textview_my_stuff);

		// The sheet's own title row is hidden on this screen.
		titleView.setVisibility(View.GONE);
		cancelView.setOnClickListener(this);
		thingLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);

		addStuffPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.4f;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Builds and reuses the popup the same way as the add popup, but with a different dismiss
	 * listener. Delete is always hidden and edit is hidden for APP items, so app items offer only
	 * preview and cancel.
	 */
	final void showEditStuffPopup() {
		View view;
		if (editStuffPopup == null) {
			view = getLayoutInflater().inflate(R.layout.popupwindow_edit_stuff, null);
			editStuffPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			editStuffPopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
			editStuffPopup.setFocusable(true);
			editStuffPopup.setBackgroundDrawable(new BitmapDrawable());
			editStuffPopup.setOnDismissListener(new StuffPopupAlphaDismissListener(this));
		}
		else {
			view = editStuffPopup.getContentView();
		}
		editStuffPopup.showAtLocation(toolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView cancelView = (TextView) view.findViewById(R.id.edit_stuff_cancel);
		TextView editView = (TextView) view.findViewById(R.id.textview_edit_stuff);
		TextView previewView = (TextView) view.findViewById(R.id.textview_preview_stuff);
		TextView deleteView = (TextView) view.findViewById(R.id.textview_delete_stuff);

		cancelView.setOnClickListener(this);
		editView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		deleteView.setVisibility(View.GONE);
		editView.setVisibility(selectedStuff.getType() == EnumData.StuffType.APP ? View.GONE : View.VISIBLE);

		editStuffPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.4f;
		this.getWindow().setAttributes(lp);
	}

	/**
	 * Closes whichever popup is open; it does nothing for a popup that was never created or is not
	 * showing.
	 */
	private void dismissPopups() {
		if (addStuffPopup != null && addStuffPopup.isShowing()) {
			addStuffPopup.dismiss();
		}
		if (editStuffPopup != null && editStuffPopup.isShowing()) {
			editStuffPopup.dismiss();
		}
	}

	/**
	 * Every returning editor, whatever its request or result code, makes the activity recreate
	 * itself from its intent.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		recreate();
	}

	/**
	 * Holds the child views of one grid cell and is stored as that cell's tag.
	 */
	private static class StuffItemViewHolder {
		private ImageView iconView;
		private TextView labelView;
		private ImageView checkedView;
	}

	/**
	 * Adapter for the text grid; the three adapters differ only in the item layout they inflate.
	 */
	class CourseStuffAdapter extends GenericListAdapter<StuffInfo> {
		private CourseStuffAdapter() {
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			StuffItemViewHolder holder;
			// A recycled cell already carries its holder in its tag, so inflation and view lookups
			// happen only for new cells.
			if (convertView == null) {
				holder = new StuffItemViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.stuff_course_list_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
				holder.checkedView = (ImageView) convertView.findViewById(R.id.imageview_stuff_checked);
				convertView.setTag(holder);
			}
			else {
				holder = (StuffItemViewHolder) convertView.getTag();
			}
			StuffInfo stuffInfo = items.get(position);
			app.getBitmapUtils().display(holder.iconView, stuffInfo.getImageThumb());
			holder.labelView.setText(stuffInfo.getName());
			// Check marks change only in select mode, based on id membership in selectedStuffs;
			// outside it the mark keeps the layout's own visibility.
			if (isSelectMode) {
				int index = indexOfStuff(selectedStuffs, stuffInfo);
				holder.checkedView.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

		/**
		 * The item id serves as its title.
		 */
		@Override public String getItemTitle(int position) {
			return items.get(position).getId();
		}
	}

	/**
	 * Adapter for the thing grid, inflating the appliance item layout.
	 */
	class ApplianceStuffAdapter extends GenericListAdapter<StuffInfo> {
		private ApplianceStuffAdapter() {
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			StuffItemViewHolder holder;
			if (convertView == null) {
				holder = new StuffItemViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.stuff_appliance_list_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
				holder.checkedView = (ImageView) convertView.findViewById(R.id.imageview_stuff_checked);
				convertView.setTag(holder);
			}
			else {
				holder = (StuffItemViewHolder) convertView.getTag();
			}
			StuffInfo stuffInfo = items.get(position);
			app.getBitmapUtils().display(holder.iconView, stuffInfo.getImageThumb());
			holder.labelView.setText(stuffInfo.getName());
			if (isSelectMode) {
				int index = indexOfStuff(selectedStuffs, stuffInfo);
				holder.checkedView.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

		@Override public String getItemTitle(int position) {
			return items.get(position).getId();
		}
	}

	/**
	 * Adapter for the app grid, inflating the app item layout.
	 */
	class AppStuffAdapter extends GenericListAdapter<StuffInfo> {
		private AppStuffAdapter() {
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			StuffItemViewHolder holder;
			if (convertView == null) {
				holder = new StuffItemViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.stuff_app_list_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
				holder.checkedView = (ImageView) convertView.findViewById(R.id.imageview_stuff_checked);
				convertView.setTag(holder);
			}
			else {
				holder = (StuffItemViewHolder) convertView.getTag();
			}
			StuffInfo stuffInfo = items.get(position);
			app.getBitmapUtils().display(holder.iconView, stuffInfo.getImageThumb());
			holder.labelView.setText(stuffInfo.getName());
			if (isSelectMode) {
				int index = indexOfStuff(selectedStuffs, stuffInfo);
				holder.checkedView.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}

		@Override public String getItemTitle(int position) {
			return items.get(position).getId();
		}
	}
}
