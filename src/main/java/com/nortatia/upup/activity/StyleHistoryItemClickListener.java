/*
 * Opens PlanDetailedInfoActivity for a tapped history row. It passes the adapter's getItemTitle
 * value at the tapped position as the style_id extra.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StyleHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final StyleHistoryActivity activity;

    StyleHistoryItemClickListener(StyleHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PlanDetailedInfoActivity.class);
        intent.putExtra("style_id", activity.adapter.getItemTitle(position));
        activity.startActivity(intent);
    }

}
