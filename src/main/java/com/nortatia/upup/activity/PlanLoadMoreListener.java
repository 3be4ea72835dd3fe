package com.nortatia.upup.activity;

import com.nortatia.upup.view.LoadMoreListView;

class PlanLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final StyleListActivity host;

    PlanLoadMoreListener(StyleListActivity host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        // Passes host.page as the host keeps it, whereas refresh always passes 1.
        host.new LoadTask().execute(host.page);
    }
}
