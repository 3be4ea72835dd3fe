/*
 * Opens PlanDetailedInfoActivity for a tapped row in the style list, passing the adapter's
 * getItemTitle value as style_id. Rows whose value is null or empty are ignored. When the list
 * came from get_style_list_by_channel, two analytics events are logged first, one of them carrying
 * the tapped position.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.data.AnalyticsEvents;

class StyleListItemClickListener implements  AdapterView.OnItemClickListener {

    final StyleListActivity activity;

    StyleListItemClickListener(StyleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item title is the value used as the style id.
        String styleId = activity.adapter.getItemTitle(position);
        if (!TextUtils.isEmpty(styleId)) {
            if (TextUtils.equals(activity.getListUrl(),
                    "get_style_list_by_channel")) {
                activity.logEvent("频道_频道计划列表条目点击");
                // The position is the raw adapter index, e.g. the third row logs 2.
                activity.logEvent(AnalyticsEvents.channelPlanPositionEvent(position));
            }
            Intent detailIntent = new Intent(activity, PlanDetailedInfoActivity.class);
            detailIntent.putExtra("style_id", styleId);
            activity.startActivity(detailIntent);
        }
    }
}
