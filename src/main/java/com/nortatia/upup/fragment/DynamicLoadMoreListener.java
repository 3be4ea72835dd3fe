package com.nortatia.upup.fragment;

import com.nortatia.upup.view.LoadMoreListViewWithBootView;

/**
 * Loads the page that pageIndex points at; MyDynamicListCallback advances it.
 */
class DynamicLoadMoreListener implements LoadMoreListViewWithBootView.OnLoadMoreListener {
    final DynamicMessageFragment fragment;

    DynamicLoadMoreListener(DynamicMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.new RefreshTask().execute(fragment.pageIndex);
    }
}
