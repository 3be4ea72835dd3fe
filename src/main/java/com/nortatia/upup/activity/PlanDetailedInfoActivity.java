/*
 * Shows the detail page of one style, identified by the "style_id" intent extra. onPostInit starts
 * two GET requests: one for the style info with its members and judgements, and one for the count
 * of new dynamics, which is sent only when a last-seen dynamic id is stored. Each request gets a
 * callback object that holds this activity. updateActionButtons, the options menu and the "more"
 * popup all read the shared fields styleMeta, styleInfo and isOwner, so they must be set before
 * those run. Scroll callbacks fade the toolbar in and move the header for a parallax effect.
 * Following, unfollowing and ringtone subscription go to the server as POST requests.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.view.ViewHelper;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.fragment.StyleDynamicFragment;
import com.nortatia.upup.util.DensityUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.view.BadgeView;
import com.nortatia.upup.view.CustomObservableScrollView;

import java.util.List;

public class PlanDetailedInfoActivity extends BaseActivity implements
        ObservableScrollViewCallbacks, View.OnClickListener {

    @ViewInject(R.id.rlayout_head)
    RelativeLayout headLayout;

    @ViewInject(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.radio_group_style_detailed_fixed)
    RadioGroup fixedStyleRadioGroup;

    @ViewInject(R.id.radio_group_style_detailed)
    RadioGroup styleRadioGroup;

    @ViewInject(R.id.textview_category)
    private TextView categoryText;


    @ViewInject(R.id.textview_joined_amount)
    TextView joinedAmountText;

    @ViewInject(R.id.button_1)
    private Button primaryButton;

    @ViewInject(R.id.button_2)
    private Button secondaryButton;

    @ViewInject(R.id.llayout_bottom_action)
    private LinearLayout bottomActionLayout;

    Fragment planDetailedFragment;
    Fragment planStuffFragment;
    StyleDynamicFragment styleDynamicFragment;

    private PopupWindow morePopup;
    String styleId;
    @ViewInject(R.id.textview_score)
    TextView scoreText;

    @ViewInject(R.id.radio_group_fix_layout)
    LinearLayout fixLayout;

    @ViewInject(R.id.ratingbar)
    RatingBar ratingBar;

    @ViewInject(R.id.textview_rating_count)
    TextView ratingCountText;

    BadgeView badgeView;
    BadgeView fixedBadgeView;
    StyleInfo styleInfo;
    StyleMeta styleMeta;
    StyleResponse styleResponse;
    /**
     * Comes from the "position" extra and stays 0 when that extra is absent, because Bundle.getInt
     * defaults to 0.
     */
    int position;
    boolean isOwner;
    /**
     * Two-element arrays that fit the x,y pair written by View.getLocationOnScreen and similar
     * calls.
     */
    int[] tabsLocation = new int[2];
    int[] fixedTabsLocation = new int[2];

    @Override
    public void initView() {
        setContentView(R.layout.activity_plan_detailed_info);
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void initData() {
        // Gives the toolbar the initial focus, so no other view in the layout takes focus when the
        // page opens.
        toolbar.setFocusable(true);
        toolbar.setFocusableInTouchMode(true);
        toolbar.requestFocus();
    }

    @Override
    public void initListener() {
        // The scroll view gets three separate hooks: scroll callbacks that drive onScrollChanged,
        // a bottom-reached listener and a view-tree scroll observer.
        swipeRefreshLayout.setOnRefreshListener(new PlanRefreshListener(this));
        styleRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        fixedStyleRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
        scrollView.setScrollViewCallbacks(this);
        scrollView.setScrollViewListener(new PlanBottomReachedListener(this));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new PlanScrollChangeListener(this));
    }

    /**
     * Field initializers run at construction, so this listener already exists when initListener
     * hands it to both radio groups. The fixed tab row and the in-page tab row share it and behave
     * alike.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new TabCheckListener(this);


    @ViewInject(R.id.scrollview_activity_plan_detailed_info)
    CustomObservableScrollView scrollView;

    @ViewInject(R.id.imageview_plan_icon)
    ImageView planIcon;

    @ViewInject(R.id.textview_title)
    TextView titleText;

    @ViewInject(R.id.textview_count)
    TextView countText;


    com.lidroid.xutils.BitmapUtils bitmapUtils;


    @Override
    protected boolean showTitle() {
        return false;
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // setColorScheme takes color resource ids, not resolved color values.
        swipeRefreshLayout.setColorScheme(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        bitmapUtils = app.getBitmapUtils();
        Bundle extras = getIntent().getExtras();
        // Without extras, styleId stays null and position stays 0, but both fetches below still
        // run.
        if (extras != null) {
            styleId = extras.getString("style_id");
            position = extras.getInt("position");
        }
        // The two requests are independent and may complete in either order.
        fetchStyleInfo();
        fetchDynamicCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void fetchStyleInfo() {
        RequestParams params = new RequestParams();
        // If styleId is null, String.valueOf sends the literal text "null".
        params.addQueryStringParameter("styleid", String.valueOf(styleId));
        String url = NetworkUtils.buildApiUrl("get_style_info_with_members_and_judgements");
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new StyleLoadCallback(this, StyleResponse.class, null));

    }

    private void fetchDynamicCount() {
        // The count request is skipped until a last-seen dynamic id has been stored for this
        // style.
        String lastId = PrefsUtils.getLastDynamicId(this, styleId);
        if (!TextUtils.isEmpty(lastId)) {
            String url = NetworkUtils.buildApiUrl("get_dynamic_count_by_style");
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("styleid", styleId);
            params.addQueryStringParameter("last_id", lastId);
            getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new CountCallback(this));
        }
    }


    /**
     * Builds a badge on the given view with orange 12sp text on a transparent background. The 13dp
     * right margin is converted to pixels for the current screen density.
     */
    BadgeView createBadge(View view, String text) {
        BadgeView badge = new BadgeView(this, view);
        badge.setBadgePosition(2);
        badge.setBadgeMargins(0, 0, DensityUtils.dpToPx(this, 13.0F), 0);
        badge.setText(text);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        badge.setBadgeBackgroundColor(getResources().getColor(android.R.color.transparent));
        badge.setTextColor(getResources().getColor(R.color.orange));
        return badge;
    }

    /**
     * Needs styleMeta, styleInfo and the logged-in user to be loaded, and needs progress to be a
     * numeric string, because Float.parseFloat throws NumberFormatException otherwise.
     */
    final void updateActionButtons() {

        // Followers and the owner (user id equal to the style owner's id) get the progress-based
        // buttons; everyone else gets the join branch.
        if (styleMeta.isFollowed() || TextUtils.equals(getUserInfo().getUserMeta().getId(), styleMeta.getUserMeta().getId())) {
            // The judge button appears only above 80 progress and only if the user has not judged
            // yet. For example, "85" with no judgement shows it, while "80" hides it.
            if (Float.parseFloat(styleInfo.getProgress()) > 80) {
                if (!styleInfo.isHasJudged()) {
                    secondaryButton.setText("评价");
                    secondaryButton.setOnClickListener(new StyleJudgeClickListener(this));
                    secondaryButton.setVisibility(View.VISIBLE);
                } else {
                    secondaryButton.setVisibility(View.GONE);
                }
            } else {
                secondaryButton.setVisibility(View.GONE);
            }

            // This is an exact string match, so only the text "100" selects the restart listener;
            // a value such as "100.0" falls through to publish.
            if ("100".equals(styleInfo.getProgress())) {
                primaryButton.setOnClickListener(new ToggleClickListener(this));
                primaryButton.setText("重新开始");
            } else {
                primaryButton.setText("发布动态");
                primaryButton.setOnClickListener(new PublishClickListener(this));
            }
        } else {

            // A user who neither follows nor owns a group style can join it. For a non-group
            // style, the whole bottom action row is hidden.
            if (styleMeta.isGroup()) {
                primaryButton.setText("加入");
                primaryButton.setOnClickListener(new PlanJoinClickListener(this));
                secondaryButton.setVisibility(View.GONE);
            } else {
                bottomActionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before the style has loaded, styleMeta is null and no item is added. The method still
        // returns true, so the menu is shown.
        if (styleMeta != null) {
            // The more item is shown to followers of a style that is not at 100 progress, and
            // always to the owner.
            if ((styleMeta.isFollowed() && Float.parseFloat(styleInfo.getProgress()) != 100) || isOwner) {
                super.onCreateOptionsMenu(menu);
                MenuItem item = menu.add(Menu.NONE, R.id.action_more, 100, R.string.more).setIcon(R.drawable.action_more);
                // setShowAsAction exists only from API 11 (Honeycomb), so older devices fall back
                // to the overflow menu.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }

            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_more:
                showMorePopup();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public StyleInfo getStyleInfo() {
        return styleInfo;
    }

    public StyleResponse getStyleResponse() {
        return styleResponse;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        int baseColor = getResources().getColor(R.color.blue1);
        // Fade ratio example: a 400px header with a 100px tab row gives a denominator of 300. A
        // scroll of 150 gives alpha 0.5, and a scroll of 450 gives 1.5, which is capped at 1. This
        // assumes the header is taller than the tab row.
        float alpha = Math.min(1, (float) scrollY / (headLayout.getHeight() - styleRadioGroup.getHeight()));
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division moves the header by half the scroll distance, so a scroll of 151 gives
        // 75px.
        ViewHelper.setTranslationY(headLayout, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored. Only REQUEST_DYNAMIC is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_DYNAMIC:
                    // Both tab rows are checked so the fixed row and the in-page row stay in sync.
                    fixedStyleRadioGroup.check(R.id.radio_button_dynamic);
                    styleRadioGroup.check(R.id.radio_button_dynamic);
                    FragmentTransaction transaction = getSupportFragmentManager()
                            .beginTransaction();

                    // The dynamic fragment is created on first need and reused on later results.
                    if (styleDynamicFragment == null) {
                        styleDynamicFragment = StyleDynamicFragment.newInstance("", "");
                    }
                    transaction.replace(R.id.content_fragment, styleDynamicFragment);
                    // Pull-to-refresh is switched on together with the dynamic tab.
                    swipeRefreshLayout.setEnabled(true);
                    transaction.commit();
                    break;
            }
        }
    }

    public static final int REQUEST_DYNAMIC = 0;

    private void showMorePopup() {
        View view = null;

        // Only the owner or a follower gets the popup; for others this method does nothing.
        if (isOwner || styleMeta.isFollowed()) {
            // The popup is inflated once and reused. Later calls take its existing content view
            // and bind the listeners again.
            if (morePopup == null) {
                view = getLayoutInflater().inflate(R.layout.popupwindow_style_detailed_more, null);
                morePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                morePopup.setAnimationStyle(R.style.bottom_popwin_anim_style);
                morePopup.setFocusable(true);
                // PopupWindow needs a non-null background drawable to close on an outside touch or
                // the back key.
                morePopup.setBackgroundDrawable(new BitmapDrawable());
                morePopup.setOnDismissListener(new PlanDismissListener(this));
            } else {
                view = morePopup.getContentView();
            }
            morePopup.showAtLocation(
                    toolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            TextView editStyleText = (TextView) view.findViewById(R.id.textview_edit_style);
            RelativeLayout ringtoneLayout = (RelativeLayout) view.findViewById(R.id.rlayout_ringtone_notice);
            SwitchCompat ringtoneSwitch = (SwitchCompat) view.findViewById(R.id.switch_ringtone_notice);
            TextView startOrFinishText = (TextView) view.findViewById(R.id.textview_start_or_finish_style);
            editStyleText.setOnClickListener(this);
            if (isOwner) {
                editStyleText.setVisibility(View.VISIBLE);
                // The owner sees end or start; a follower who is not the owner sees exit or start.
                startOrFinishText.setText(styleMeta.isFollowed() ? R.string.end : R.string.start);
            } else {
                editStyleText.setVisibility(View.GONE);
                startOrFinishText.setText(styleMeta.isFollowed() ? R.string.exit : R.string.start);
            }

            // At 100 progress the start/finish entry is hidden and gets no click listener.
            if (Float.parseFloat(styleInfo.getProgress()) == 100) {
                startOrFinishText.setVisibility(View.GONE);
            } else {
                startOrFinishText.setOnClickListener(this);
            }
            if (styleMeta.isFollowed()) {
                ringtoneLayout.setVisibility(View.VISIBLE);
                // A mask of 0 turns the switch on, and 1 or 2 turn it off. Any other value leaves
                // the switch as it was.
                switch (styleInfo.getSubscribeMask()) {
                    case 0:
                        ringtoneSwitch.setChecked(true);
                        break;
                    case 1:
                        ringtoneSwitch.setChecked(false);
                        break;
                    case 2:
                        ringtoneSwitch.setChecked(false);
                        break;
                }
                ringtoneSwitch.setOnCheckedChangeListener(new RingtoneCheckListener(this));

            } else {
                ringtoneLayout.setVisibility(View.GONE);
            }
            morePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Lowers the activity window alpha to 0.4 to dim the page behind the popup.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows a waiting state and then POSTs the new mask; the callback receives the mask that was
     * requested.
     */
    void setSubscribeMask(int mask) {
        showWaiting();
        String url = NetworkUtils.buildApiUrl("set_subscribe_mask_for_style");
        RequestParams params = new RequestParams();
        params.addBodyParameter("styleid", styleId);
        params.addBodyParameter("mask", String.valueOf(mask));
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RingtoneToggleCallback(this, mask));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_edit_style:
                Intent editIntent = new Intent(this, UpdateStyleActivity.class);
                editIntent.putExtra("style_id", styleId);
                startActivity(editIntent);
                // The popup is dismissed after the edit screen is started, so it is closed when
                // the user comes back.
                morePopup.dismiss();

                break;
            case R.id.textview_start_or_finish_style:
                // The event is logged only for the ending case, when the user currently follows.
                if (styleMeta.isFollowed()) {
                    logEvent("计划详情_结束按钮点击");
                }
                // The current follow state is passed in, so a follower unfollows and a
                // non-follower follows.
                toggleFollow(styleMeta.isFollowed());
                morePopup.dismiss();

                break;
        }
    }

    final void toggleFollow(boolean isFollowed) {
        // true sends an unfollow and false sends a follow. The callback gets the state from before
        // the change.
        String url = NetworkUtils.buildApiUrl(isFollowed ? "del_follow_style" : "do_follow_style");
        RequestParams params = new RequestParams();
        params.addBodyParameter("styleid", String.valueOf(styleId));
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new PlanFollowCallback(this, isFollowed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the push to ActivityStack in initView.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * The parameter hides the styleId field, so the id passed in is followed instead of this
     * page's id. PlanRecreateCallback handles the result.
     */
    void followStyleById(String styleId) {
        String url = NetworkUtils.buildApiUrl("do_follow_style");
        RequestParams params = new RequestParams();
        params.addBodyParameter("styleid", String.valueOf(styleId));
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new PlanRecreateCallback(this));

    }

    public class StyleResponse {
        @SerializedName("style_info")
        StyleInfo styleInfo;

        @SerializedName("user_meta_list")
        List<UserMeta> userMetaList;

        @SerializedName("judgement_info_list")
        List<JudgementInfo> judgementInfoList;


        public StyleInfo getStyleInfo() {
            return styleInfo;
        }

        public void setStyleInfo(StyleInfo styleInfo) {
            this.styleInfo = styleInfo;
        }

        public List<UserMeta> getUserMetaList() {
            return userMetaList;
        }

        public void setUserMetaList(List<UserMeta> userMetaList) {
            this.userMetaList = userMetaList;
        }

        public List<JudgementInfo> getJudgementInfoList() {
            return judgementInfoList;
        }

        public void setJudgementInfoList(List<JudgementInfo> judgementInfoList) {
            this.judgementInfoList = judgementInfoList;
        }
    }

}
