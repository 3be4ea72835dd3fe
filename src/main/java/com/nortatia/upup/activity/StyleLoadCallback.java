/*
 * Binds a loaded style to PlanDetailedInfoActivity. onStart shows the loading indicator; on
 * failure it prints the trace, hides the indicator and toasts the message. On success, bindStyle
 * stores the response, info and meta on the activity and computes ownership. It then fills the
 * header text, rating and images, refreshes the action buttons and menu, attaches the fragment for
 * activity.position, and finally hides the indicator. The icon and header background load through
 * StyleImageCallback and StyleBackgroundCallback, which reach the activity through this object.
 */
package com.nortatia.upup.activity;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.fragment.PlanDetailedFragment;
import com.nortatia.upup.fragment.PlanStuffFragment;
import com.nortatia.upup.fragment.StyleDynamicFragment;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.ToastUtils;

class StyleLoadCallback extends ObjectApiCallback {

    final PlanDetailedInfoActivity activity;

    StyleLoadCallback(PlanDetailedInfoActivity activity, Class clazz, String jsonKey) {
        super(clazz, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object t) {
        // The superclass must be built with PlanDetailedInfoActivity.StyleResponse as its class.
        bindStyle((PlanDetailedInfoActivity.StyleResponse) t);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        exception.printStackTrace();
        activity.hideLoading();
        ToastUtils.showShort(activity, message);
    }

    public void bindStyle(PlanDetailedInfoActivity.StyleResponse response) {
        activity.styleRadioGroup.setVisibility(View.VISIBLE);
        // badgeView stays null until CountCallback has seen a positive count.
        if (activity.badgeView != null) {
            activity.badgeView.show();
        }
        // Other listeners read these fields; PublishClickListener and StyleJudgeClickListener need
        // styleMeta.
        activity.styleResponse = response;
        activity.styleInfo = activity.styleResponse.styleInfo;
        activity.styleMeta = activity.styleInfo.getStyleMeta();
        // Owner when the style's user id equals the current user's id; TextUtils.equals also
        // treats two nulls as equal.
        activity.isOwner = TextUtils.equals(activity.styleMeta.getUserMeta().getId(), activity.getUserInfo().getUserMeta().getId());
        // Non-group styles hide the joined count and rating views. The score uses INVISIBLE so it
        // still takes up space in the layout.
        if (!activity.styleMeta.isGroup()) {
            activity.joinedAmountText.setVisibility(View.GONE);
            activity.ratingBar.setVisibility(View.GONE);
            activity.ratingCountText.setVisibility(View.GONE);
            activity.scoreText.setVisibility(View.INVISIBLE);
        }
        activity.bitmapUtils.display(activity.planIcon, activity.styleMeta.getImageThumb(), new StyleImageCallback(this));
        // Asks the platform to rebuild the options menu now that the style fields are set.
        activity.invalidateOptionsMenu();
        activity.titleText.setText(activity.styleMeta.getName());
        activity.countText.setText(activity.getString(R.string.days, activity.styleMeta.getPeriod()));
        activity.joinedAmountText.setText(activity.getString(R.string.joined, activity.styleMeta.getFollowCount()));
        // The score string must parse as a float. Exactly 0 hides the bar and shows a no-score
        // label; e.g. "4.5" sets rating 4.5 and shows "4.5".
        if (0.0f == Float.parseFloat(activity.styleInfo.getScore())) {
            activity.ratingBar.setVisibility(View.GONE);
            activity.ratingCountText.setText("无评分");
        } else {
            activity.ratingBar.setRating(Float.parseFloat(activity.styleInfo.getScore()));
            activity.ratingCountText.setText(activity.styleInfo.getScore());
        }
        activity.updateActionButtons();
        activity.bitmapUtils.display(activity.headLayout, activity.styleInfo.getImageUrl(),
                new StyleBackgroundCallback(this));
        // No fragment is attached while the activity is finishing, but loading is still hidden
        // below.
        if (!activity.isFinishing()) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // position picks the opening tab: 0 details, 1 stuff, 2 dynamic; any other value
            // commits an empty transaction.
            switch (activity.position) {
                case 0:
                    activity.planDetailedFragment = PlanDetailedFragment.newInstance("", "");
                    fragmentTransaction.replace(R.id.content_fragment, activity.planDetailedFragment);
                    // Pull-to-refresh is enabled only for the dynamic tab.
                    activity.swipeRefreshLayout.setEnabled(false);
                    break;
                case 1:
                    activity.planStuffFragment = PlanStuffFragment.newInstance("", "");
                    fragmentTransaction.replace(R.id.content_fragment, activity.planStuffFragment);
                    activity.swipeRefreshLayout.setEnabled(false);
                    // Both groups are checked so that the pinned and in-page tabs agree.
                    activity.fixedStyleRadioGroup.check(R.id.radio_button_stuff);
                    activity.styleRadioGroup.check(R.id.radio_button_stuff);
                    break;
                case 2:
                    activity.styleDynamicFragment = StyleDynamicFragment.newInstance("", "");
                    fragmentTransaction.replace(R.id.content_fragment, activity.styleDynamicFragment);
                    activity.swipeRefreshLayout.setEnabled(true);
                    activity.fixedStyleRadioGroup.check(R.id.radio_button_dynamic);
                    activity.styleRadioGroup.check(R.id.radio_button_dynamic);
                    // Opening on the dynamic tab hides both badges, as TabCheckListener does.
                    if  (activity.fixedBadgeView != null) {
                        activity.fixedBadgeView.hide();
                    }
                    if  (activity.badgeView != null) {
                        activity.badgeView.hide();
                    }
                    break;
            }
            fragmentTransaction.commit();
        }
        activity.hideLoading();
    }
}
