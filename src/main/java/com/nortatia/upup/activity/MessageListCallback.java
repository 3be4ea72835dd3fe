/*
 * Merges a batch of notices from the server into DirectMessageActivity's messages with the newest
 * first, then shows, caches and timestamps them. A failure is ignored without any message, so the
 * screen keeps whatever it already held.
 */
package com.nortatia.upup.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.bean.Message;
import com.nortatia.upup.http.ListApiCallback;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.util.SerializableStore;

import java.util.ArrayList;
import java.util.LinkedList;

class MessageListCallback extends ListApiCallback<Message> {

    final DirectMessageActivity activity;

    MessageListCallback(DirectMessageActivity activity, TypeToken typeToken, String jsonKey) {
        super(typeToken, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }

    @Override
    public void onList(ArrayList<Message> list) {
        if (activity.messageAdapter == null) {
            activity.messageAdapter = activity.new MessageAdapter();
        }
        // An empty response leaves messages and its cache untouched, and shows the empty view
        // only when no message is held.
        if (list.size() > 0) {
            if (activity.messages == null) {
                activity.messages = new LinkedList<>();
            }
            // 新列表的最后一条与已有的第一条相同时去掉它，避免重复添加
            if (activity.messages.size() > 0 && TextUtils.equals(activity.messages.get(0).getId(), list.get(list.size() - 1).getId())) {
                // Only the last received item is compared, and only with the first held one. For
                // example, held [m3, m2] and received [m5, m4, m3] leave [m5, m4] to add.
                list.remove(list.size() - 1);
            }
            // Walking backwards and calling addFirst keeps the received order at the front, so
            // [m5, m4] over [m3, m2] gives [m5, m4, m3, m2]. If the removal emptied the list,
            // nothing is added, but messages is still non-empty, so getFirst below succeeds.
            for (int i = list.size() - 1; i >= 0; i--) {
                activity.messages.addFirst(list.get(i));
            }
            activity.emptyText.setVisibility(View.GONE);
            activity.messageAdapter.setItems(activity.messages);
            activity.messageList.setAdapter(activity.messageAdapter);
            SerializableStore.saveObject(activity.messages, activity.cacheKey);
            // The timestamp of the newest held message is passed to
            // PrefsUtils.setGettingMessageTime as a string.
            PrefsUtils.setGettingMessageTime(activity, String.valueOf(activity.messages.getFirst().getTimestamp()));
        } else if (activity.messages == null || activity.messages.size() == 0) {
            activity.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
