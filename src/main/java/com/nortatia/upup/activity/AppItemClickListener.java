package com.nortatia.upup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.bean.local.AppInfo;

/**
 * A tap on an installed app uploads its icon; AppSelectCallback then creates the stuff.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    final AddAppActivity activity;

    AppItemClickListener(AddAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showWaiting();
        activity.uploadAppIcon((AppInfo) activity.adapter.getItem(position));
    }
}
