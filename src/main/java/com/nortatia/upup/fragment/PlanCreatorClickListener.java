/*
 * Opens the plan creator's personal page when the creator row is tapped, after logging an event.
 * The page is looked up by the creator's user id from the fragment's plan metadata.
 */
package com.nortatia.upup.fragment;

import android.view.View;

import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.AppNavigator;

class PlanCreatorClickListener implements View.OnClickListener {
    final PlanDetailedFragment fragment;

    PlanCreatorClickListener(PlanDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.logEvent("计划详情_创建者个人主页点击");
        AppNavigator.openOtherPersonalPage(
                fragment.styleMeta.getUserMeta().getId(), (BaseActivity) fragment.getActivity());
    }
}
