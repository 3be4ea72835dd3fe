/*
 * Opens the detail screen for a tapped plan row, logging the tap first and passing the plan's id
 * as the "style_id" extra.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.activity.PlanDetailedInfoActivity;

class PlanItemClickListener implements AdapterView.OnItemClickListener {
    final private PlanListFragment planFragment;

    PlanItemClickListener(PlanListFragment planListFragment) {
        this.planFragment = planListFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        planFragment.logEvent("首页_我的计划列表条目点击");
        Intent intent = new Intent(planFragment.getActivity(), PlanDetailedInfoActivity.class);
        // getItemTitle returns the row's StyleMeta id, not its name, so position must index the
        // adapter's current items.
        intent.putExtra("style_id", planFragment.planAdapter.getItemTitle(position));
        planFragment.startActivity(intent);
    }
}
