/*
 * Join button handler on the plan detail page. It logs the click, then asks the activity to follow
 * the plan identified by its styleId.
 */
package com.nortatia.upup.activity;

import android.view.View;

class PlanJoinClickListener implements View.OnClickListener {
    final PlanDetailedInfoActivity activity;

    PlanJoinClickListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("计划详情_加入按钮点击");
        activity.followStyleById(activity.styleId);
    }
}
