/*
 * Handles the publish-dynamic button on the plan detail screen. It logs an analytics event, then
 * opens PublishStyleDynamicActivity for a result, passing the current style's id and name.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

class PublishClickListener implements View.OnClickListener {

    final PlanDetailedInfoActivity activity;

    PublishClickListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logEvent("计划详情_发布动态按钮点击");
        Intent intent = new Intent(activity,
                PublishStyleDynamicActivity.class);
        // Needs styleMeta, which StyleLoadCallback.bindStyle sets.
        intent.putExtra("style_id", activity.styleMeta.getId());
        intent.putExtra("style_name", activity.styleMeta.getName());
        // REQUEST_DYNAMIC identifies this result when the publish screen returns.
        activity.startActivityForResult(intent, PlanDetailedInfoActivity.REQUEST_DYNAMIC);
    }
}
