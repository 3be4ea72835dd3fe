/*
 * Opens the personal page of the user shown in a mail row, passing that user's id and the
 * adapter's activity to AppNavigator.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

class MailUserClickListener implements View.OnClickListener {

    final DirectMessageActivity.MailAdapter adapter;
    final UserMeta userMeta;

    MailUserClickListener(DirectMessageActivity.MailAdapter mailAdapter, UserMeta userMeta) {
        this.adapter = mailAdapter;
        this.userMeta = userMeta;
    }

    @Override
    public void onClick(View view) {
        AppNavigator.openOtherPersonalPage(userMeta.getId(), adapter.activity);
    }
}
