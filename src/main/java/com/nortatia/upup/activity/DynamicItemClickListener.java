/*
 * Opens the detail screen for the tapped row of the dynamic list, using the adapter's item title
 * at that position as the dynamic id.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.data.AnalyticsEvents;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {

    final DynamicListActivity activity;

    DynamicItemClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int i, long id) {
        String dynamicId = activity.adapter.getItemTitle(i);
        // Rows whose title is null or empty are ignored; otherwise two events are logged, the
        // second tagged with the row position.
        if (!TextUtils.isEmpty(dynamicId)) {
            activity.logEvent("首页_动态列表_动态广场_条目点击");
            activity.logEvent(AnalyticsEvents.dynamicSquarePositionEvent(i));
            Intent intent = new Intent(activity, DynamicDetailedActivity.class);
            intent.putExtra("dynamic_id", activity.adapter.getItemTitle(i));
            activity.startActivity(intent);
        }
    }

}
