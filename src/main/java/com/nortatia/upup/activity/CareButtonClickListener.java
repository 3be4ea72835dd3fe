/*
 * Click handler that unfollows the viewed user. It asks the activity to clear the concern, closes
 * the more popup, and gives the care button back its clickable follow label.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.nortatia.upup.R;

class CareButtonClickListener implements View.OnClickListener {
    final OtherPersonalPageActivity activity;

    CareButtonClickListener(OtherPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 取消关注
        activity.setConcern(false);

        activity.dismissMorePopup();
        activity.careText.setText(R.string.care_about_him);
        activity.careLayout.setClickable(true);
    }
}
