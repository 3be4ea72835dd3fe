/*
 * Click handler that forwards to PlanDetailedInfoActivity.toggleFollow, always passing false.
 */
package com.nortatia.upup.activity;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

    final PlanDetailedInfoActivity activity;

    ToggleClickListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleFollow(false);
    }
}
