/*
 * Opens the personal page of a reply's author when its avatar is tapped, passing the author's id
 * and the reply adapter's activity to AppNavigator.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

class AuthorAvatarClickListener implements View.OnClickListener {

    final DynamicDetailedActivity.ReplyAdapter adapter;
    final UserMeta meta;

    AuthorAvatarClickListener(DynamicDetailedActivity.ReplyAdapter adapter, UserMeta meta) {
        this.adapter = adapter;
        this.meta = meta;
    }

    @Override
    public void onClick(View view) {
        AppNavigator.openOtherPersonalPage(meta.getId(), adapter.activity);
    }

}
