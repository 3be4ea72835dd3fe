/*
 * Sends a join request for the row's style through StyleListActivity.followStyle. On success, the
 * DoneCallback greys the button, marks the StyleMeta as followed and hides the row's add-plan
 * view.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.bean.StyleMeta;

/**
 * Joins the row's group style; once the server agrees the row shows it as joined.
 */
class FollowClickListener implements View.OnClickListener {
    final StyleListActivity.StyleAdapter adapter;
    final StyleMeta style;
    final TextView button;
    final StyleListActivity.ViewHolder holder;

    FollowClickListener(StyleListActivity.StyleAdapter adapter, StyleMeta style, TextView button,
                        StyleListActivity.ViewHolder holder) {
        this.adapter = adapter;
        this.style = style;
        this.button = button;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Styles already followed ignore taps, so no second request is sent.
        if (!style.isFollowed()) {
            adapter.activity.followStyle(style.getId(), new StyleListActivity.DoneCallback() {
                @Override
                public void onDone() {
                    button.setText(R.string.had_joined);
                    button.setTextColor(adapter.activity.getResources().getColor(R.color.gray3));
                    // Setting the flag makes later taps on this row take the no-op branch above.
                    style.setIsFollowed(true);
                    holder.addPlanView.setVisibility(View.GONE);
                }
            });
        }
    }
}
