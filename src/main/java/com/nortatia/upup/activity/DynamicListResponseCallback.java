/*
 * Merges one page of dynamics into the list activity. Page 1 replaces the shown items and is saved
 * to the cache file, while later pages are appended. Both the refresh and load-more indicators are
 * stopped on success or failure.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class DynamicListResponseCallback extends ListApiCallback<DynamicInfo> {

    final DynamicListActivity activity;
    final int page;
    final String cacheFileName;

    DynamicListResponseCallback(DynamicListActivity activity, TypeToken<List<DynamicInfo>> typeToken, String jsonKey, int pageIndex, String pageCacheFileName) {
        super(typeToken, jsonKey);
        this.activity = activity;
        page = pageIndex;
        cacheFileName = pageCacheFileName;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.swipeRefresh.setRefreshing(false);
        activity.listView.finishLoadMore();
        ToastUtils.showShort(activity, msg);
    }

    @Override
    public void onList(ArrayList<DynamicInfo> list) {
        if (page == 1) {
            activity.dynamics.clear();
        }
        activity.dynamics.addAll(list);
        activity.adapter.setItems(activity.dynamics);

        activity.swipeRefresh.setRefreshing(false);
        activity.adapter.notifyDataSetChanged();
        activity.listView.finishLoadMore();
        // An empty batch turns load-more off; a non-empty one keeps it on.
        activity.listView.setCanLoadMore(list.size() != 0);

        if (page == 1) {
            SerializableStore.saveObject(list, cacheFileName);
        }

        // The next request starts at page plus PAGE_SIZE, so after page 1 the next load-more asks
        // for 1 + PAGE_SIZE.
        activity.pageIndex = page + DynamicListActivity.PAGE_SIZE;
    }

}
