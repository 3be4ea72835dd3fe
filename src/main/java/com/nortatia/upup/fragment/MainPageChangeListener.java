/*
 * Reacts to page changes in the main pager. Only selecting page 0 does anything: it turns off the
 * application's debug flag and hides the badge on the owning fragment's first tab. The scroll
 * callbacks are left empty.
 */
package com.nortatia.upup.fragment;

import android.support.v4.view.ViewPager;

import com.nortatia.upup.GeniusApplication;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainPagerFragment owner;
    MainPageChangeListener(MainPagerFragment mainPagerFragment) {
        owner = mainPagerFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            GeniusApplication.getInstance().setDebug(false);
            owner.setBadgeVisible(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
