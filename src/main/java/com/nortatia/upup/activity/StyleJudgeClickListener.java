/*
 * Opens JudgeStyleActivity for the current plan, passing the style id and the plan name.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

class StyleJudgeClickListener implements View.OnClickListener {

    final PlanDetailedInfoActivity activity;

    StyleJudgeClickListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent judgeIntent = new Intent(activity, JudgeStyleActivity.class);
        judgeIntent.putExtra("style_id", activity.styleId);
        // The name comes from styleMeta, so the click needs bindStyle to have run first.
        judgeIntent.putExtra("style_name", activity.styleMeta.getName());
        activity.startActivity(judgeIntent);
    }
}
