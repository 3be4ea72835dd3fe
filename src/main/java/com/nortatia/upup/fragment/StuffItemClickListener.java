/*
 * Handles taps in the three grids of PlanStuffFragment, telling them apart by the grid's view id.
 * It logs a general event and then a per-type one. Apps are launched from their entrance value,
 * things open a preview of their full image, and text or video items open a web view when they
 * have a URL.
 */
package com.nortatia.upup.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.R;
import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;

class StuffItemClickListener implements AdapterView.OnItemClickListener {
    final PlanStuffFragment owner;

    StuffItemClickListener(PlanStuffFragment planStuffFragment) {
        owner = planStuffFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.logEvent("计划详情_东西点击");
        StuffInfo info;
        switch (parent.getId()) {
            case R.id.gridview_app:
                owner.logEvent("计划详情_app点击");
                // The position indexes the owner's list directly. That list is the same object its
                // adapter displays, so position i is the tapped item.
                info = owner.appList.get(position);
                AppLauncher.launchApp(owner.getActivity(), info.getEntrance());
                break;
            case R.id.gridview_thing:
                owner.logEvent("计划详情_用品点击");
                info = owner.thingList.get(position);
                AppNavigator.openPicturePreview(owner.getActivity(), info.getImage(), "");
                break;
            case R.id.gridview_text:
                info = owner.textList.get(position);
                EnumData.StuffType type = info.getType();
                if (type == EnumData.StuffType.TEXT) {
                    owner.logEvent("计划详情_长文本点击");
                } else if (type == EnumData.StuffType.VIDEO) {
                    owner.logEvent("计划详情_视频点击");
                }
                // Items without a URL only log their event.
                if (info.getUrl() != null) {
                    AppNavigator.openWebView(owner.getActivity(), info.getUrl(), info.getName());
                }
                break;
        }
    }
}
