/*
 * Keeps the banner indicator dots in step with the pager. On each page selection the previously
 * marked dot is disabled, the dot for the new page is enabled, and currentDot is updated.
 */
package com.nortatia.upup.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final FindingActivity activity;

    PageChangeListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.logEvent("");
        activity.pointsLayout.getChildAt(activity.currentDot).setEnabled(false);
        // The modulo maps a page position onto a dot index; with 3 styles, page 7 lights dot 1.
        activity.pointsLayout.getChildAt(position % activity.bannerAdapter.getStyleCount()).setEnabled(true);
        activity.currentDot = position % activity.bannerAdapter.getStyleCount();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
