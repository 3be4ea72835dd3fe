/*
 * Fills FindingActivity's banner pager with the styles from a list API reply and builds one
 * indicator dot per style in pointsLayout. The request layer calls onStart, then either onFailure
 * or onList. Each of those two paths hides the loading view that onStart showed. After the adapter
 * is set, the dot at the activity's currentDot index is enabled to mark the page on screen, and
 * PageChangeListener moves that mark as pages change.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.StyleInfo;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.DensityUtils;

import java.util.ArrayList;

class BannerCallback extends ListApiCallback<StyleInfo> {

    final FindingActivity activity;

    BannerCallback(FindingActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.hideLoading();
    }

    @Override
    public void onList(ArrayList<StyleInfo> results) {
        activity.hideLoading();
        // A null or empty list stops here, after loading is hidden, and leaves the pager and dots
        // as they were.
        if (results == null || results.size() == 0) {
            return;
        }
        activity.bannerAdapter.setStyles(results);
        for (int index = 0; index < results.size(); ++index) {
            View dot = new View(activity);
            dot.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.point_background));
            // Each dot is 8 dp square, converted to pixels, but its left margin of 10 is in raw
            // pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(activity, 8.0F), DensityUtils
                    .dpToPx(activity, 8.0F));
            layoutParams.leftMargin = 10;
            dot.setLayoutParams(layoutParams);
            // Dots start disabled; at the end only the one at currentDot is enabled.
            dot.setEnabled(false);
            activity.pointsLayout.addView(dot);
        }
        activity.bannerAdapter.notifyDataSetChanged();
        activity.bannerPager.setCurrentItem(0);
        activity.bannerPager.setAdapter(activity.bannerAdapter);
        activity.pointsLayout.getChildAt(activity.currentDot).setEnabled(true);
    }
}
