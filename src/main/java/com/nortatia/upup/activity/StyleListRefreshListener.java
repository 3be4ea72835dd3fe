/*
 * Pull-to-refresh handler that restarts loading from page 1 by running a fresh LoadTask on the
 * host activity.
 */
package com.nortatia.upup.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class StyleListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StyleListActivity host;

    StyleListRefreshListener(StyleListActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.new LoadTask().execute(1);// 传入page为1
    }
}
