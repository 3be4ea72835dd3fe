/*
 * Swipe-to-refresh handler that passes the refresh, together with the refresh layout, to the
 * plan's dynamic fragment. When no fragment exists yet, it does nothing.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class PlanRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PlanDetailedInfoActivity activity;

    PlanRefreshListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.styleDynamicFragment != null) {
            activity.styleDynamicFragment.refresh(activity.swipeRefreshLayout);
        }
    }
}
