/*
 * Opens PlanDetailedInfoActivity from a dynamic row, passing the id of the plan's StyleMeta.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;

import com.nortatia.upup.activity.PlanDetailedInfoActivity;
import com.nortatia.upup.bean.DynamicInfo;

/**
 * Opens the plan a dynamic belongs to.
 */
class PlanClickListener implements View.OnClickListener {
    /**
     * The adapter supplies the fragment that starts the activity.
     */
    final DynamicMessageFragment.DynamicAdapter adapter;
    final DynamicInfo info;

    PlanClickListener(DynamicMessageFragment.DynamicAdapter adapter, DynamicInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PlanDetailedInfoActivity.class);
        // getStyleMeta must return non-null here, or the tap throws NullPointerException.
        intent.putExtra("style_id", info.getStyleMeta().getId());
        adapter.fragment.startActivity(intent);
    }
}
