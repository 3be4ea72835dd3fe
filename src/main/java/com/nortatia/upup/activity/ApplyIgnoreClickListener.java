/*
 * Marks a friend request row in the direct-message list as ignored, entirely on the device with no
 * server request. It swaps the row's buttons for a result label and writes the change into the
 * message cache.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.Message;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.SerializableStore;

class ApplyIgnoreClickListener implements View.OnClickListener {

    final DirectMessageActivity.MessageAdapter adapter;
    final DirectMessageActivity.MessageViewHolder holder;
    final Message message;

    ApplyIgnoreClickListener(DirectMessageActivity.MessageAdapter messageAdapter,
                             DirectMessageActivity.MessageViewHolder viewHolder, Message message) {
        this.adapter = messageAdapter;
        this.holder = viewHolder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        holder.applyFriendButtons.setVisibility(View.GONE);
        holder.resultText.setVisibility(View.VISIBLE);
        holder.resultText.setText("已忽略");
        // The type is changed on the Message held in the activity's messages list, and the whole
        // list is then saved under cacheKey. That key is the same one MessageListCallback writes,
        // so the cached copy keeps the ignored state.
        message.setType(EnumData.MessageType.IGNORE_APPLY_FRIEND);
        SerializableStore.saveObject(adapter.activity.messages, adapter.activity.cacheKey);
    }
}
