/*
 * When the comment list asks for more, starts a new LoadMoreTask for the activity's currentPage,
 * which JudgementListCallback advances after each non-empty page.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.view.LoadMoreListView;

class StyleCommentLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final StyleCommentActivity activity;

    StyleCommentLoadMoreListener(StyleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // load next page
        activity.new LoadMoreTask().execute(activity.currentPage);
    }
}
