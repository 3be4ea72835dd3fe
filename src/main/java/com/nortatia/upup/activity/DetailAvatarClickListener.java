/*
 * Opens the dynamic author's personal page when the header avatar on the detail screen is tapped,
 * using the id of the UserMeta captured by DynamicDetailLoadCallback.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

class DetailAvatarClickListener implements View.OnClickListener {

    final DynamicDetailLoadCallback owner;
    final UserMeta meta;

    DetailAvatarClickListener(DynamicDetailLoadCallback owner, UserMeta meta) {
        this.owner = owner;
        this.meta = meta;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openOtherPersonalPage(meta.getId(), owner.activity);
    }

}
