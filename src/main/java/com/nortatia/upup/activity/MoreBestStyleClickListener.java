/*
 * Opens MoreBestStyleActivity on click with a plain intent that carries no extras.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.view.View;

class MoreBestStyleClickListener implements View.OnClickListener {

    final FindingActivity activity;

    MoreBestStyleClickListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MoreBestStyleActivity.class);
        activity.startActivity(intent);
    }
}
