package com.nortatia.upup.fragment;

import android.widget.AbsListView;

/**
 * The list's own scroll listener; the list handles load-more itself, so nothing is done here.
 */
class DynamicScrollListener implements AbsListView.OnScrollListener {
    final DynamicMessageFragment fragment;

    DynamicScrollListener(DynamicMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
