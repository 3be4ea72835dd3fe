/*
 * Applies one page reply to the list state that StyleListActivity shares: styles, adapter, list
 * view, refresh layout, empty view and page. The startIndex given at construction decides whether
 * the rows are replaced or appended, and it sets the next page index.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

/**
 * One page of a StyleListActivity's list: the first page replaces the rows, later pages are
 * added; the next page starts after the rows received.
 */
class StylePageCallback extends ListApiCallback<StyleMeta> {
    final StyleListActivity activity;
    final int startIndex;

    StylePageCallback(StyleListActivity activity, TypeToken typeToken, String jsonKey, int startIndex) {
        super(typeToken, jsonKey);
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failure only stops both loading indicators. The rows and page stay as they were.
        activity.refreshLayout.setRefreshing(false);
        activity.listView.finishLoadMore();
    }

    @Override
    public void onList(ArrayList<StyleMeta> list) {
        // Index 1 means a refresh, so the old rows are dropped first.
        if (startIndex == 1) {
            activity.styles.clear();
        }
        activity.styles.addAll(list);
        activity.showStyles(activity.styles);
        activity.adapter.notifyDataSetChanged();
        activity.listView.finishLoadMore();
        // An empty page turns load-more off.
        activity.listView.setCanLoadMore(list.size() != 0);
        // For example, startIndex 1 with 10 rows sets page to 11.
        activity.page = startIndex + list.size();
        activity.emptyView.setText(activity.getEmptyText());
        // Shown only when no rows remain after this page is merged.
        activity.emptyView.setVisibility(activity.styles.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
