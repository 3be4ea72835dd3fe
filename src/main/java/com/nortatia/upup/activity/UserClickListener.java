/*
 * Handles a tap on a recommended user in the finding screen. It logs a position event and a fixed
 * event, then opens that user's personal page.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.AnalyticsEvents;
import com.nortatia.upup.util.AppNavigator;

class UserClickListener implements View.OnClickListener {

    final FindingActivity.UserRecommendationAdapter owner;
    final int position;
    final UserMeta user;

    UserClickListener(FindingActivity.UserRecommendationAdapter owner, int position, UserMeta user) {
        this.owner = owner;
        this.position = position;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the listener is built, so the event reflects the row as it
        // was bound.
        owner.activity.logEvent(AnalyticsEvents.talentPositionEvent(position));
        owner.activity.logEvent("\u53d1\u73b0_\u63a8\u8350\u5217\u8868_\u8fbe\u4eba\u63a8\u8350\u4f4d\u70b9\u51fb");
        AppNavigator.openOtherPersonalPage(user.getId(),
                owner.activity);
    }
}
