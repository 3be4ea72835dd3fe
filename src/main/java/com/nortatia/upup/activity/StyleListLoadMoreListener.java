/*
 * When the list asks for more, starts a new LoadTask on the host with the page number currently
 * held in host.page.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.view.LoadMoreListView;

class StyleListLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final StyleListActivity host;

    StyleListLoadMoreListener(StyleListActivity host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        host.new LoadTask().execute(host.page);
    }
}
