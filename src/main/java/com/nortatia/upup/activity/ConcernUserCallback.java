/*
 * Handles the server's reply after the accept button on a friend request is pressed. On success it
 * hides the row's buttons, shows the "agreed" label, marks the message APPLIED_FRIEND and saves
 * the activity's messages under cacheKey. On failure it only toasts, so the buttons stay and can
 * be pressed again.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class ConcernUserCallback extends JsonObjectCallback {

    final ConcernUserClickListener listener;

    ConcernUserCallback(ConcernUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onJson(JSONObject jsonObject) {
        listener.holder.applyFriendButtons.setVisibility(View.GONE);
        listener.holder.resultText.setVisibility(View.VISIBLE);
        listener.holder.resultText.setText("已同意");
        listener.message.setType(EnumData.MessageType.APPLIED_FRIEND);
        SerializableStore.saveObject(listener.adapter.activity.messages, listener.adapter.activity.cacheKey);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showShort(listener.adapter.activity, msg);
    }
}
