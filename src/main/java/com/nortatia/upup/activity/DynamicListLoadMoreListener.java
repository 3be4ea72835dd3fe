/*
 * Starts a LoadMoreTask for the activity's current pageIndex when the list asks for more;
 * DynamicListResponseCallback advances pageIndex after each success.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.view.LoadMoreListView;

class DynamicListLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    final DynamicListActivity activity;

    DynamicListLoadMoreListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.new LoadMoreTask().execute(activity.pageIndex);
    }

}
