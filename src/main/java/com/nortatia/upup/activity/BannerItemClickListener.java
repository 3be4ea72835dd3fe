/*
 * Opens the detail screen for the banner style on the page now shown. The id comes from the
 * pager's current item, not from the clicked view. An empty id leaves the click unhandled;
 * otherwise the id is passed as the "style_id" extra.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class BannerItemClickListener implements View.OnClickListener {

    final FindingActivity.BannerAdapter banner;

    BannerItemClickListener(FindingActivity.BannerAdapter banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        String styleId = banner.activity.bannerAdapter.getStyleId(banner.activity.bannerPager.getCurrentItem());
        if (!TextUtils.isEmpty(styleId)) {
            banner.activity.logEvent("");
            Intent intent = new Intent(banner.activity, PlanDetailedInfoActivity.class);
            intent.putExtra("style_id", styleId);
            banner.activity.startActivity(intent);
        }
    }
}
