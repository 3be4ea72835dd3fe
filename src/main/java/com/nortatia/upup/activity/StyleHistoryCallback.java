/*
 * Merges one page of style history into the activity. Page 1 replaces the list and later pages
 * append; the adapter then gets the list and is refreshed, and both spinners stop.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.StyleMeta;
import com.nortatia.upup.http.ListApiCallback;

import java.util.ArrayList;

class StyleHistoryCallback extends ListApiCallback<StyleMeta> {

    final StyleHistoryActivity activity;
    final int page;

    StyleHistoryCallback(StyleHistoryActivity activity, TypeToken listType, String jsonKey, int page) {
        super(listType, jsonKey);
        this.activity = activity;
        this.page = page;
    }

    /**
     * Failures stop the spinners and the current list stays shown.
     */
    @Override
    public void onFailure(HttpException e, String msg) {
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.listView.finishLoadMore();
    }

    @Override
    public void onList(ArrayList<StyleMeta> list) {
        // load page
        if (page == 1) {
            activity.styles.clear();
        }
        // currentPage grows by the number of items received: page 1 with 20 styles sets it to 21.
        // An empty later page adds nothing and leaves currentPage equal to page.
        activity.currentPage = page + list.size();
        activity.styles.addAll(list);
        activity.adapter.setItems(activity.styles);
        activity.adapter.notifyDataSetChanged();
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.listView.finishLoadMore();
    }
}
