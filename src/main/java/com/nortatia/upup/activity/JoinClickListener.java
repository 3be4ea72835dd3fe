/*
 * Handles taps on a row's join button in the finding screen. Only a style not yet followed
 * triggers anything. In that case an analytics event chosen by the sort type is logged, then
 * FindingActivity.followStyle is called with a JoinCallback. That callback updates this same
 * button, style and holder when its onFollow runs.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.TextView;

import com.nortatia.upup.bean.StyleMeta;

class JoinClickListener implements View.OnClickListener {

    final FindingActivity.SuggestColumnAdapter owner;
    final StyleMeta style;
    final TextView button;
    final FindingActivity.ColumnViewHolder holder;

    JoinClickListener(FindingActivity.SuggestColumnAdapter owner, StyleMeta style,
                      TextView button, FindingActivity.ColumnViewHolder holder) {
        this.owner = owner;
        this.style = style;
        this.button = button;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A style already followed ignores the tap, so no further follow request is sent for it.
        if (!style.isFollowed()) {
            switch (owner.activity.sortType) {
                case FindingActivity.SORT_SUGGEST:
                    owner.activity.logEvent("\u53d1\u73b0_\u63a8\u8350\u5217\u8868_\u52a0\u5165\u6309\u94ae\u70b9\u51fb");
                    break;
                case FindingActivity.SORT_HOT:
                    owner.activity.logEvent("\u53d1\u73b0_\u70ed\u95e8\u5217\u8868_\u52a0\u5165\u6309\u94ae\u70b9\u51fb");
                    break;
                case FindingActivity.SORT_NEWEST:
                    owner.activity.logEvent("\u53d1\u73b0_\u6700\u65b0_\u52a0\u5165\u6309\u94ae\u70b9\u51fb");
                    break;
                default:
                    break;
            }
            owner.activity.followStyle(style.getId(), new JoinCallback(this));
        }
    }
}
