/*
 * When the history list asks for more, starts a new LoadMoreTask for the activity's currentPage,
 * which StyleHistoryCallback advances after each page.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.view.LoadMoreListView;

class StyleHistoryLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final StyleHistoryActivity activity;

    StyleHistoryLoadMoreListener(StyleHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // load next page
        activity.new LoadMoreTask().execute(activity.currentPage);
    }
}
