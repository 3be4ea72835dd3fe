/*
 * Logs an analytics event and opens the poster's personal page when a list row's avatar is tapped,
 * using the id from the UserMeta captured for that row.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

class DynamicAvatarClickListener implements View.OnClickListener {

    final DynamicListActivity.DynamicListAdapter adapter;
    final UserMeta meta;

    DynamicAvatarClickListener(DynamicListActivity.DynamicListAdapter adapter, UserMeta meta) {
        this.adapter = adapter;
        this.meta = meta;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.logEvent("首页_动态列表_动态广场_头像");
        AppNavigator.openOtherPersonalPage(meta.getId(), adapter.activity);
    }

}
