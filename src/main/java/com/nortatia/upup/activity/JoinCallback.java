/*
 * Updates a suggestion row after a follow succeeds. The button shows the joined text in gray, the
 * style is marked followed and the add-plan icon is hidden.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.R;

class JoinCallback implements FindingActivity.FollowListener {

    final JoinClickListener listener;

    JoinCallback(JoinClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFollow() {
        listener.button.setText(R.string.had_joined);
        listener.button.setTextColor(listener.owner.activity.getResources().getColor(R.color.gray3));
        // Marking the style followed makes later taps handled by JoinClickListener do nothing.
        listener.style.setIsFollowed(true);
        listener.holder.addPlanIcon.setVisibility(View.GONE);
    }
}
