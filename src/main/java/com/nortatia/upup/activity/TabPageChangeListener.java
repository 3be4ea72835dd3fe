/*
 * Keeps the friends screen title in step with the pager. Each newly selected page index is passed
 * to updateTitle, while scroll progress and scroll state changes are ignored.
 */
package com.nortatia.upup.activity;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyFriendsActivity activity;

    TabPageChangeListener(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.updateTitle(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}
}
