package com.nortatia.upup.fragment;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

/**
 * Puts one page of the user's dynamics into the list: page 1 replaces the list and its cache, later
 * pages are appended. Either way the spinner stops and the list may load again.
 */
class MyDynamicListCallback extends ListApiCallback<DynamicInfo> {
    final DynamicMessageFragment fragment;
    final int page;
    final String cacheKey;

    MyDynamicListCallback(DynamicMessageFragment fragment, TypeToken typeToken, String jsonKey,
                          int page, String cacheKey) {
        super(typeToken, jsonKey);
        this.fragment = fragment;
        this.page = page;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onList(ArrayList<DynamicInfo> list) {
        if (page == 1) {
            fragment.dynamicInfos.clear();
            SerializableStore.saveObject(list, cacheKey);
        }
        fragment.dynamicInfos.addAll(list);
        fragment.adapter.setItems(fragment.dynamicInfos);
        fragment.adapter.notifyDataSetChanged();
        fragment.swipeRefresh.setRefreshing(false);
        fragment.listView.finishLoadMore();
        // An empty page turns off load-more.
        fragment.listView.setCanLoadMore(list.size() != 0);
        // start_index counts items from 1, so the next page starts after the ones held.
        fragment.pageIndex = page + list.size();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.swipeRefresh.setRefreshing(false);
        fragment.listView.finishLoadMore();
    }
}
