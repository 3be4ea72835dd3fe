/*
 * Supplies fixed tab strip colors. The indicator is white and the divider is the same integer
 * color for every position.
 */
package com.nortatia.upup.fragment;

import android.graphics.Color;

import com.nortatia.upup.view.SlidingTabLayout;

class PagerTabColorizer implements SlidingTabLayout.TabColorizer {
    final MainPagerFragment owner;

    PagerTabColorizer(MainPagerFragment mainPagerFragment) {
        owner = mainPagerFragment;
    }

    @Override
    public int getIndicatorColor(int position) {
        return Color.WHITE;
    }

    @Override
    public int getDividerColor(int position) {
        return 1048575;
    }
}
