/*
 * Pull-to-refresh handler that starts a LoadMoreTask for page 1, so StyleHistoryCallback clears
 * the styles before adding the new results.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StyleHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final StyleHistoryActivity activity;

    StyleHistoryRefreshListener(StyleHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // reset page
        activity.new LoadMoreTask().execute(1);
    }

}
