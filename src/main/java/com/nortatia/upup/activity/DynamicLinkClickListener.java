/*
 * Opens DynamicDetailedActivity from the adapter's activity for the dynamic a message refers to,
 * passing that dynamic's id as the "dynamic_id" extra.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

import com.nortatia.upup.bean.Message;

class DynamicLinkClickListener implements View.OnClickListener {

    final DirectMessageActivity.MessageAdapter adapter;
    final Message message;

    DynamicLinkClickListener(DirectMessageActivity.MessageAdapter messageAdapter, Message message) {
        this.adapter = messageAdapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, DynamicDetailedActivity.class);
        intent.putExtra("dynamic_id", message.getDynamicInfo().getId());
        adapter.activity.startActivity(intent);
    }
}
