/*
 * Handles taps on the finding screen's suggestion list. It logs an analytics event chosen by the
 * current sort type, then opens PlanDetailedInfoActivity for the tapped style.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.data.AnalyticsEvents;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final FindingActivity activity;

    ItemClickListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItemTitle value serves as the style id. An empty one means the row has
        // no style to open, so nothing is logged or started.
        String styleId = activity.suggestAdapter.getItemTitle(position);
        if (TextUtils.isEmpty(styleId)) {
            return;
        }
        // list type: 0 recommendation, 1 hot, 2 new
        switch (activity.sortType) {
            // Recommendation taps log two events: one carries the tapped position and the other is
            // fixed.
            case FindingActivity.SORT_SUGGEST:
                activity.logEvent(AnalyticsEvents.recommendPlanPositionEvent(position));
                activity.logEvent("\u53d1\u73b0_\u63a8\u8350\u5217\u8868_\u8ba1\u5212\u63a8\u8350\u6761\u76ee\u70b9\u51fb");
                break;
            case FindingActivity.SORT_HOT:
                activity.logEvent("\u53d1\u73b0_\u70ed\u95e8\u5217\u8868_\u6761\u76ee\u70b9\u51fb");
                break;
            case FindingActivity.SORT_NEWEST:
                activity.logEvent("\u53d1\u73b0_\u6700\u65b0_\u6761\u76ee\u70b9\u51fb");
                break;
            // Any other sort type logs nothing but still opens the detail screen.
            default:
                break;
        }
        Intent intent = new Intent(activity, PlanDetailedInfoActivity.class);
        intent.putExtra("style_id", styleId);
        activity.startActivity(intent);
    }
}
