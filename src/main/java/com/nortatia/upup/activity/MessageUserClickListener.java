/*
 * Opens the personal page of the user shown in a notice row, passing that user's id and the
 * adapter's activity to AppNavigator.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

class MessageUserClickListener implements View.OnClickListener {

    final DirectMessageActivity.MessageAdapter adapter;
    final UserMeta userMeta;

    MessageUserClickListener(DirectMessageActivity.MessageAdapter messageAdapter, UserMeta userMeta) {
        this.adapter = messageAdapter;
        this.userMeta = userMeta;
    }

    @Override
    public void onClick(View view) {
        AppNavigator.openOtherPersonalPage(userMeta.getId(), adapter.activity);
    }
}
