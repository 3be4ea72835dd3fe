/*
 * Opens the picture preview for the dynamic's media URL when the detail screen's picture is
 * tapped; bindDetail attaches it only when an image URL is present.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.util.AppNavigator;

class MediaClickListener implements View.OnClickListener {

    final DynamicDetailLoadCallback owner;
    final DynamicInfo info;

    MediaClickListener(DynamicDetailLoadCallback owner, DynamicInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openPicturePreview(owner.activity, info.getMediaUrl(), "");
    }

}
