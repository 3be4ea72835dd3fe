/*
 * Loads the channel list for ChannelActivity. The loading indicator appears when the request
 * starts and is hidden on failure, where no message is shown, or after the list arrives. Each list
 * received replaces the adapter's items, and the list is cached per user.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Channel;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;

class ChannelListCallback extends ListApiCallback<Channel> {

    final ChannelActivity activity;

    ChannelListCallback(ChannelActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.hideLoading();
    }

    @Override
    public void onList(ArrayList<Channel> list) {
        activity.adapter.setItems(list);
        activity.channelList.setAdapter(activity.adapter);
        activity.hideLoading();
        // The cache key is the login user's id followed by "_get_channel_list", so user 42 is
        // cached under "42_get_channel_list".
        SerializableStore.saveObject(list, activity.getLoginUserId() + "_get_channel_list");
    }
}
