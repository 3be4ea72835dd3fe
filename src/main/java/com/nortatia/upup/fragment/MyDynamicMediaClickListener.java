/*
 * Opens the tapped row's media URL in a picture preview through AppNavigator, taking the context
 * from the tapped view.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.util.AppNavigator;

class MyDynamicMediaClickListener implements View.OnClickListener {

    final DynamicMessageFragment.DynamicAdapter adapter;
    /**
     * Bound when the row's listener is made, so each row opens its own dynamic's media.
     */
    final DynamicInfo info;

    MyDynamicMediaClickListener(DynamicMessageFragment.DynamicAdapter adapter, DynamicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openPicturePreview(v.getContext(), info.getMediaUrl(), "");
    }

}
