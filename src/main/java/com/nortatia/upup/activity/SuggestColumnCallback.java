/*
 * Loads mixed suggestion columns into FindingActivity's suggestion list. onStart shows the loading
 * view. A reply replaces the adapter items, reveals the content layout and ends both the refresh
 * and the loading view. When saveToCache is set, the list is also stored under cacheKey. Failure
 * ends the refresh and the loading view and keeps the old items.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.SuggestColumn;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

class SuggestColumnCallback extends ListApiCallback<SuggestColumn> {

    final FindingActivity activity;
    final boolean saveToCache;
    final String cacheKey;

    SuggestColumnCallback(FindingActivity activity, TypeToken typeToken, String jsonKey, boolean saveToCache, String cacheKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
        this.saveToCache = saveToCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.finishRefresh();
        activity.hideLoading();
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onList(ArrayList<SuggestColumn> results) {
        activity.suggestAdapter.setItems(results);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.suggestAdapter.notifyDataSetChanged();
        activity.finishRefresh();
        activity.hideLoading();
        if (saveToCache) {
            SerializableStore.saveObject(results, cacheKey);
        }
    }
}
