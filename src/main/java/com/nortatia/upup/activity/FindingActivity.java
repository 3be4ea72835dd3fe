/*
 * Shows a discovery screen with a swipeable banner of recent best styles above a list whose rows
 * are either a style or a grid of recommended users, reloaded by sort choice. The screen is set up
 * in four steps: initView sets the layout, initListener looks up the views, initData attaches
 * listeners to those views, and onPostInit creates the adapters and sends the first two GET
 * requests. initData dereferences the views that initListener found, so that order has to hold.
 * Responses go to callback objects built with this activity. The fields without private access are
 * left open to those callbacks and listeners.
 */
package com.nortatia.upup.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.SuggestColumn;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现计划页面
 */
public class FindingActivity extends DoubleBackExitActivity {
	/**
	 * Sort codes that loadStyles maps to URL paths; any other value falls back to the
	 * suggest-column path.
	 */
	static final int SORT_SUGGEST = 0;
	static final int SORT_HOT = 1;
	static final int SORT_NEWEST = 2;

	@ViewInject(R.id.textview_more_best)
	private TextView moreBestText;

	LinearLayout pointsLayout;
	ListView planList;
	SuggestColumnAdapter suggestAdapter;
	int sortType;
	private int pendingSortType;
	ScrollView scrollView;
	int scrollOffset;

	int loadedCount;
	int currentDot;
	@ViewInject(R.id.llayout_content)
	View contentLayout;
	@ViewInject(R.id.swiperefresh)
	SwipeRefreshLayout swipeRefresh;

	private BitmapUtils imageLoader;

	ViewPager bannerPager;
	BannerAdapter bannerAdapter;
	int[] bannerLocation = new int[2];
	int[] bannerSize = new int[2];

	private int currentPage = 1;

	/**
	 * One listener instance is shared by both radio groups, so a change in either group reaches
	 * the same handler.
	 */
	final RadioGroup.OnCheckedChangeListener checkedListener = new RadioCheckedListener(this);

	RadioGroup recommendationGroup;
	RadioGroup recommendationFixedGroup;

	@Override
	public void initView() {
		setContentView(R.layout.activity_finding);

	}

	@Override
	public void initListener() {
		bannerPager = (ViewPager) findViewById(R.id.viewpager);
		pointsLayout = (LinearLayout) findViewById(R.id.viewpager_points);
		planList = (ListView) findViewById(R.id.listview_finding_plan);
		scrollView = (ScrollView) findViewById(R.id.scrollview_activity_finding);
		scrollView.smoothScrollTo(0, 0);
		recommendationGroup = (RadioGroup) findViewById(R.id.radio_group_recommendation);
		recommendationFixedGroup = (RadioGroup) findViewById(R.id.radio_group_recommendation_fixed);

	}

	@Override
	public void initData() {

		swipeRefresh.setOnRefreshListener(new FindingRefreshListener(this));
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new FindingScrollListener(this));
		bannerPager.addOnPageChangeListener(new PageChangeListener(this));
		bannerPager.setOnTouchListener(new TouchListener(this));
		recommendationGroup.setOnCheckedChangeListener(checkedListener);
		recommendationFixedGroup.setOnCheckedChangeListener(checkedListener);
		planList.setOnItemClickListener(new ItemClickListener(this));

		moreBestText.setOnClickListener(new MoreBestStyleClickListener(this));
	}

	@Override
	public void onPostInit(Bundle savedInstanceState) {
		// imageLoader has to be set before either adapter binds a row or page, since both call
		// display on it.
		imageLoader = app.getBitmapUtils();
		pointsLayout = (LinearLayout) findViewById(R.id.viewpager_points);

		bannerAdapter = new BannerAdapter();
		loadRecentBestStyles(true);

		// The adapter is created before loadStyles runs, so loadStyleList, which calls setItems on
		// it, never finds it null.
		suggestAdapter = new SuggestColumnAdapter();
		loadStyles(true, true, SORT_SUGGEST);

	}

	/**
	 * Shows cached rows for cacheKey before fresh data arrives. A stored object of another type is
	 * treated as no cache. A null or empty cache leaves the adapter's current items in place. The
	 * adapter is attached to the list in every case.
	 */
	@SuppressWarnings("unchecked")
	void loadStyleList(String cacheKey) {
		ArrayList cachedStyles = null;
		try {
			cachedStyles = (ArrayList) SerializableStore.loadObject(cacheKey);
		} catch (ClassCastException ignored) {

		}
		if (cachedStyles != null && cachedStyles.size() > 0) {
			suggestAdapter.setItems(cachedStyles);
		}

		planList.setAdapter(suggestAdapter);
	}


	private void loadRecentBestStyles(boolean showLoading) {
		String cacheKey = getLoginUserId() + "_get_recent_best_style_info_list";

		String url = NetworkUtils.buildApiUrl("get_recent_best_style_info_list");
		RequestParams params = new RequestParams();
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new BannerCallback(this, new StyleInfoListType(this), "style_info_list"));
	}

	/**
	 * Records sortType, picks the path, and builds the cache key as the user id, "_" and the path;
	 * for SORT_HOT this gives "<userId>_get_hot_style_list". It always asks for the first page
	 * (start_index 1, count 10). The suggest list and the two style lists use different callbacks,
	 * with JSON keys "suggest_column_list" and "style_meta_list".
	 */
	void loadStyles(boolean showLoading, boolean saveCache, int sortType) {
		this.sortType = sortType;
		String urlPath;
		switch (sortType) {
			case SORT_HOT:
				urlPath = "get_hot_style_list";
				break;
			case SORT_NEWEST:
				urlPath = "get_newest_style_list";
				break;
			case SORT_SUGGEST:
			default:
				urlPath = "get_suggest_column_list";
				break;
		}
		String cacheKey = getLoginUserId() + "_" + urlPath;
		if (showLoading) {
			// Posted to the UI thread because loadStyles can also be called from LoadFindingTask's
			// background thread.
			runOnUiThread(new FindingCacheKeyRunnable(this, cacheKey));
		}

		String url = NetworkUtils.buildApiUrl(urlPath);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start_index", String.valueOf(1));
		params.addQueryStringParameter("count", String.valueOf(10));
		if (sortType == SORT_SUGGEST) {
			getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new SuggestColumnCallback(this, new SuggestColumnTypeToken(this),
							"suggest_column_list", saveCache, cacheKey));
		}
		else {
			getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
					new StyleMetaCallback(this, new FindingMetaListType(this),
							"style_meta_list", saveCache, cacheKey));
		}
	}

	void finishRefresh() {
		swipeRefresh.setRefreshing(false);
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_finding, menu);
		return true;
	}

	/**
	 * Reloads the current sort off the main thread, then holds the task for three seconds before
	 * onPostExecute runs on the UI thread.
	 */
	class LoadFindingTask extends AsyncTask<Void, Integer, Void> {
		final static int DELAY_MILLIS = 3000;

		@Override
		protected Void doInBackground(Void... params) {
			return doLoad(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLoad(result);
		}

		protected Void doLoad(Void... params) {
			// Passes false so that no cached-list runnable is posted; the fresh response is still
			// cached.
			loadStyles(false, true, sortType);

			try {
				Thread.sleep(DELAY_MILLIS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void finishLoad(Void result) {
			// Here super means AsyncTask, not the activity.
			super.onPostExecute(result);
		}
	}

	/**
	 * Caches one list row's child views in the row's tag, so a recycled row skips the findViewById
	 * calls.
	 */
	static class ColumnViewHolder {
		private TextView title;
		private ImageView icon;
		private TextView cycle;
		private LinearLayout joinLayout;
		private TextView joinText;
		private TextView joinedAmount;
		private TextView bestBadge;
		private RelativeLayout styleLayout;
		private LinearLayout expertLayout;
		private GridView expertGrid;
		ImageView addPlanIcon;

		private ColumnViewHolder() {
		}
	}

	class SuggestColumnAdapter extends GenericListAdapter<SuggestColumn> {
		final FindingActivity activity = FindingActivity.this;

		public SuggestColumnAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ColumnViewHolder holder;
			if (convertView == null) {
				holder = new ColumnViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.finding_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.cycle = (TextView) convertView.findViewById(R.id.item_cycle);
				holder.joinedAmount = (TextView) convertView.findViewById(R.id.textview_joined_amount);
				holder.joinText = (TextView) convertView.findViewById(R.id.textview_join);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.joinLayout = (LinearLayout) convertView.findViewById(R.id.llayout_join_style);
				holder.bestBadge = (TextView) convertView.findViewById(R.id.item_jingxuan);
				holder.styleLayout = (RelativeLayout)convertView.findViewById(R.id.rlayout_style);
				holder.expertLayout = (LinearLayout)convertView.findViewById(R.id.llayout_daren);
				holder.expertGrid = (GridView)convertView.findViewById(R.id.gridview_daren);
				holder.addPlanIcon = (ImageView)convertView.findViewById(R.id.imageview_add_plan);

				convertView.setTag(holder);
			} else {
				holder = (ColumnViewHolder) convertView.getTag();
			}

			SuggestColumn column = items.get(position);
			holder.styleLayout.setVisibility(View.VISIBLE);
			holder.expertLayout.setVisibility(View.GONE);
			if (column.getType() == EnumData.SuggestionColumnType.STYLE) {
				StyleMeta styleMeta = column.getStyleMeta();
				if (styleMeta != null) {
					holder.title.setText(styleMeta.getName());
					holder.cycle.setText(getString(R.string.days, styleMeta.getPeriod()));
					imageLoader.display(holder.icon, styleMeta.getImageThumb());
					holder.joinedAmount.setText(getString(R.string.joined_amount, styleMeta.getFollowCount()));
					holder.bestBadge.setVisibility(styleMeta.isBest() ? View.VISIBLE : View.GONE);
					// The add icon shows only for a group style the user has not yet followed.
					holder.addPlanIcon.setVisibility(styleMeta.isGroup() && (!styleMeta.isFollowed()) ? View.VISIBLE : View.GONE);

					// 非小组计划不显示加入按钮
					if (!(styleMeta.isGroup())) {
						holder.joinText.setVisibility(View.GONE);
					}
					else {
						holder.joinText.setVisibility(View.VISIBLE);
						if (styleMeta.isFollowed()) {
							holder.joinText.setTextColor(getResources().getColor(R.color.gray3));
							holder.joinText.setText(R.string.had_joined);
						} else {
							holder.joinText.setTextColor(getResources().getColor(R.color.blue1));
							holder.joinText.setText(R.string.join);
						}
					}

					holder.joinLayout.setOnClickListener(new JoinClickListener(this, styleMeta, holder.joinText, holder));
				}

			} else if (column.getType() == EnumData.SuggestionColumnType.EXPERT) {
				holder.styleLayout.setVisibility(View.GONE);
				holder.expertLayout.setVisibility(View.VISIBLE);
				List<UserMeta> expertRecommendations = column.getExpert();
				UserRecommendationAdapter userRecommendationAdapter = new UserRecommendationAdapter();
				userRecommendationAdapter.setItems(expertRecommendations);
				holder.expertGrid.setAdapter(userRecommendationAdapter);
			}

			return convertView;
		}

		@Override
		public String getItemTitle(int position) {
			return items.get(position).getStyleMeta().getId();
		}

	}

	/**
	 * Pages the banner styles. Each page is the inflated view itself, which is why
	 * isViewFromObject compares by identity and destroyItem removes that object.
	 */
	class BannerAdapter extends PagerAdapter {
		final FindingActivity activity = FindingActivity.this;
		private List<StyleInfo> styles;

		public BannerAdapter() {
		}

		public void setStyles(List<StyleInfo> styles) {
			this.styles = styles;
		}
		public int getStyleCount() {
			return styles.size();
		}
		public String getStyleId(int position) {
			return styles.get(position).getStyleMeta().getId();
		}
		@Override
		public int getCount() {
			return styles.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return object == view;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			View bannerItem = null;
			if (styles != null) {
				// The modulo wraps large positions back into the list: with 3 styles, position 4
				// shows index 1.
				StyleInfo style = styles.get(position % styles.size());
				StyleMeta styleMeta = style.getStyleMeta();
				bannerItem = getLayoutInflater().inflate(R.layout.banner_plan_pager_item,
				container, false);
				container.addView(bannerItem);
				TextView titleView = (TextView) bannerItem.findViewById(R.id.banner_plan_title);
				TextView dayAmountView = (TextView) bannerItem
						.findViewById(R.id.banner_plan_day_amount);
				ImageView backgroundView = (ImageView) bannerItem
						.findViewById(R.id.banner_plan_background);

				titleView.setText(styleMeta.getName());
				dayAmountView.setText(getString(R.string.days, styleMeta.getPeriod()));
				imageLoader.display(backgroundView, style.getImageUrl());
				bannerItem.setOnClickListener(new BannerItemClickListener(this));
			}

			return bannerItem;
		}
	}

	interface FollowListener {
		void onFollow();
	}

	/**
	 * Posts the style id as "styleid"; the result goes to FindingFollowCallback together with
	 * followListener.
	 */
	void followStyle(String styleId, final FollowListener followListener) {
		String url = NetworkUtils.buildApiUrl("do_follow_style");
		RequestParams params = new RequestParams();
		params.addBodyParameter("styleid", String.valueOf(styleId));

		getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
				new FindingFollowCallback(this, followListener));
	}

	private static class UserViewHolder {
		private ImageView icon;
		private TextView label;
	}

	/**
	 * Fills the expert grid of a suggest row: each cell shows an avatar, which opens the user
	 * through UserClickListener, and a nickname.
	 */
	class UserRecommendationAdapter extends GenericListAdapter<UserMeta> {
		final FindingActivity activity = FindingActivity.this;

		private UserRecommendationAdapter() {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UserViewHolder holder;
			if (convertView == null) {
				holder = new UserViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.user_meta_list_item, null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.item_icon);
				holder.label = (TextView) convertView
						.findViewById(R.id.item_label);

				convertView.setTag(holder);
			} else {
				holder = (UserViewHolder) convertView.getTag();
			}

			UserMeta user = items.get(position);
			AppNavigator.loadAvatar(holder.icon, user.getImageThumb());
			holder.icon.setOnClickListener(new UserClickListener(this, position, user));
			holder.label.setText(user.getNickname());
			return convertView;
		}

		@Override
		public String getItemTitle(int position) {
			return items.get(position).getId();
		}
	}
}
