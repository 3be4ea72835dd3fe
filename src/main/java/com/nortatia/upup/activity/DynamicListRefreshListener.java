/*
 * Swipe-to-refresh reloads from page 1, which makes DynamicListResponseCallback clear the list and
 * rewrite the cached first page.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class DynamicListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final DynamicListActivity activity;

    DynamicListRefreshListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.new LoadMoreTask().execute(1);
    }

}
