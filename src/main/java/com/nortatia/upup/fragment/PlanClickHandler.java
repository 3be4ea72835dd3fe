/*
 * Routes clicks on three views of the plan list screen to activities. The history row opens the
 * style history, the create row logs an event and opens the style editor, and the add row logs an
 * event and opens the channel list. The clicked view's id picks the case, and any other id does
 * nothing.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;

import com.nortatia.upup.R;
import com.nortatia.upup.activity.ChannelActivity;
import com.nortatia.upup.activity.StyleHistoryActivity;
import com.nortatia.upup.activity.UpdateStyleActivity;

class PlanClickHandler implements View.OnClickListener {
    final PlanListFragment planFragment;

    PlanClickHandler(PlanListFragment planListFragment) {
        this.planFragment = planListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.llayout_plan_history:
            intent = new Intent(planFragment.getActivity(), StyleHistoryActivity.class);
            planFragment.startActivity(intent);
            break;
        case R.id.layout_create_plan:
            planFragment.logEvent("首页_创建");
            intent = new Intent(planFragment.getActivity(), UpdateStyleActivity.class);
            planFragment.startActivity(intent);
            break;
        case R.id.layout_add_plan:
            planFragment.logEvent("首页_加入");
            planFragment.startActivity(new Intent(planFragment.getActivity(), ChannelActivity.class));
            break;
        }
    }
}
