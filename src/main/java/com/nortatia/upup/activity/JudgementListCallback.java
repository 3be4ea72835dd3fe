/*
 * Receives one page of judgements for the comment screen and merges it into the activity's list:
 * page 1 replaces the list and later pages append. An empty page turns off load-more. A failure
 * logs the message, stops both spinners and shows a toast.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.ToastUtils;

import java.util.ArrayList;

class JudgementListCallback extends ListApiCallback<JudgementInfo> {

    final StyleCommentActivity activity;
    final int page;

    JudgementListCallback(StyleCommentActivity activity, TypeToken listType, String jsonKey, int page) {
        super(listType, jsonKey);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        LogUtils.e(msg);
        activity.swipeRefreshLayout.setRefreshing(false);
        activity.listView.finishLoadMore();
        ToastUtils.showShort(activity, msg);
    }

    @Override
    public void onList(ArrayList<JudgementInfo> list) {
        // load page
        if (page == 1) {
            activity.judgements.clear();
        }
        if (list.size() == 0) {
            activity.listView.setCanLoadMore(false);
            activity.swipeRefreshLayout.setRefreshing(false);
        } else {
            // currentPage advances by the number of items received, not by one. Loading page 1
            // with 10 items sets it to 11, which the load-more listener requests next.
            activity.currentPage = page + list.size();
            activity.judgements.addAll(list);
            activity.showJudgements(activity.judgements);
            activity.adapter.notifyDataSetChanged();
        }
        activity.listView.finishLoadMore();
    }
}
