/*
 * Opens the full comment screen for the current plan when the show-all link is tapped, after
 * logging an event, and passes the plan's id in the "style_id" extra.
 */
package com.nortatia.upup.fragment;

import android.content.Intent;
import android.view.View;

import com.nortatia.upup.activity.StyleCommentActivity;

class MoreCommentClickListener implements View.OnClickListener {
    final PlanDetailedFragment fragment;

    MoreCommentClickListener(PlanDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.logEvent("计划详情_更多评价点击");
        Intent intent = new Intent(fragment.getActivity(), StyleCommentActivity.class);
        intent.putExtra("style_id", fragment.styleMeta.getId());
        fragment.startActivity(intent);
    }
}
