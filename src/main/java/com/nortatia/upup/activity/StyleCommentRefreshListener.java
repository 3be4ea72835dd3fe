/*
 * Pull-to-refresh handler that starts a LoadMoreTask for page 1, so JudgementListCallback clears
 * the judgements before adding the new results.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StyleCommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final StyleCommentActivity activity;

    StyleCommentRefreshListener(StyleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // reset page
        activity.new LoadMoreTask().execute(1);
    }
}
