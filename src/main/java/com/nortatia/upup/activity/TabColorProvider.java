/*
 * Supplies the friends screen's sliding tabs with a white indicator for every tab and a divider
 * color with zero alpha, so dividers do not show.
 */
package com.nortatia.upup.activity;

import android.graphics.Color;

import com.nortatia.upup.view.SlidingTabLayout;

class TabColorProvider implements SlidingTabLayout.TabColorizer {
    final MyFriendsActivity activity;

    TabColorProvider(MyFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getIndicatorColor(int position) {
        return Color.WHITE;
    }

    @Override
    public int getDividerColor(int position) {
        // fully transparent white
        return 0x00FFFFFF;
    }
}
