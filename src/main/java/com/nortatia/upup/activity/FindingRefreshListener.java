/*
 * Swipe-to-refresh on the finding screen starts a new LoadFindingTask, with no arguments, each
 * time it fires.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class FindingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FindingActivity activity;

    FindingRefreshListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.new LoadFindingTask().execute();
    }

}
