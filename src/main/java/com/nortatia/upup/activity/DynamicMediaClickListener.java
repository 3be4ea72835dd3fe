/*
 * Opens the picture preview for a list row's media URL when its picture is tapped, passing an
 * empty string as the third argument.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.util.AppNavigator;

class DynamicMediaClickListener implements View.OnClickListener {

    final DynamicListActivity.DynamicListAdapter adapter;
    final DynamicInfo info;

    DynamicMediaClickListener(DynamicListActivity.DynamicListAdapter adapter, DynamicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openPicturePreview(adapter.activity, info.getMediaUrl(), "");
    }

}
