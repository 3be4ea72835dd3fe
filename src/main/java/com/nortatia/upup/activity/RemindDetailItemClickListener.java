/*
 * Handles taps on a reminder's stuff list. Each tap logs through the activity's logEvent and then
 * opens the item by type: an app is launched by its entrance, text and video open in a web view,
 * and a thing opens a picture preview.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.bean.StuffInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;

import java.util.List;

class RemindDetailItemClickListener
        implements AdapterView.OnItemClickListener {

    final RemindDetailedActivity.RemindAdapter owner;
    final List stuffList;

    RemindDetailItemClickListener(RemindDetailedActivity.RemindAdapter owner, List stuffList) {
        this.owner = owner;
        this.stuffList = stuffList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is raw, so the element at the tapped position must be a StuffInfo, or the cast
        // throws ClassCastException.
        StuffInfo stuff = (StuffInfo) stuffList.get(position);
        EnumData.StuffType type = stuff.getType();
        if (type == EnumData.StuffType.APP) {
            owner.activity.logEvent("提醒详情_app点击");
            AppLauncher.launchApp(owner.activity, stuff.getEntrance());
        } else if (type == EnumData.StuffType.TEXT || type == EnumData.StuffType.VIDEO) {
            // Text and video first log a shared event and then a type-specific one, so one tap
            // records two events.
            owner.activity.logEvent("提醒详情_东西的点击");
            if (type == EnumData.StuffType.TEXT) {
                owner.activity.logEvent("提醒详情_长文本点击");
            } else {
                owner.activity.logEvent("提醒详情_视频点击");
            }
            AppNavigator.openWebView(owner.activity, stuff.getUrl(), stuff.getName());
        }else if(type == EnumData.StuffType.THING){
            owner.activity.logEvent("提醒详情_用品点击");
            AppNavigator.openPicturePreview(owner.activity, stuff.getImage(), stuff.getImageThumb());
        }
    }
}
