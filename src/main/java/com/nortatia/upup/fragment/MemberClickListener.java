/*
 * Handles taps on the member avatar grid: it logs an event, then opens the personal page of the
 * member at the tapped position.
 */
package com.nortatia.upup.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.AppNavigator;

class MemberClickListener implements AdapterView.OnItemClickListener {
    final PlanDetailedFragment fragment;

    MemberClickListener(PlanDetailedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.logEvent("计划详情_成员头像点击");
        // getItemTitle returns that member's user id, and the cast requires the host activity to
        // be a BaseActivity.
        AppNavigator.openOtherPersonalPage(fragment.memberAdapter.getItemTitle(position),
                (BaseActivity) fragment.getActivity());
    }
}
