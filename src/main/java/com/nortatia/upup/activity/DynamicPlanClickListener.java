/*
 * Logs an analytics event and opens the plan detail screen for the plan a listed dynamic belongs
 * to, passing the style meta's id as style_id; info must carry non-null style meta.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

import com.nortatia.upup.bean.DynamicInfo;

class DynamicPlanClickListener implements View.OnClickListener {

    final DynamicInfo info;
    final DynamicListActivity.DynamicListAdapter adapter;

    DynamicPlanClickListener(DynamicListActivity.DynamicListAdapter adapter, DynamicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.logEvent("首页_动态列表_动态广场_所属计划点击");
        Intent intent = new Intent(adapter.activity, PlanDetailedInfoActivity.class);
        intent.putExtra("style_id", info.getStyleMeta().getId());
        adapter.activity.startActivity(intent);
    }

}
