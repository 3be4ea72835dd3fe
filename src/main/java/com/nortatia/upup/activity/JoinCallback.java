package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.R;

class JoinCallback implements FindingActivity.FollowListener {

    final JoinClickListener holder;

    JoinCallback(JoinClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onFollow() {
        holder.button.setText(R.string.had_joined);
        holder.button.setTextColor(holder.owner.activity.getResources().getColor(R.color.gray3));
        holder.style.setIsFollowed(true);
        holder.holder.addPlanIcon.setVisibility(View.GONE);
    }
}
