/*
 * Reads a count from a JSON response and, when it is positive, builds a badge on both the in-page
 * and the pinned tab groups of PlanDetailedInfoActivity. Only the badge on the group that is
 * currently visible is shown.
 */
package com.nortatia.upup.activity;

import android.view.View;

import org.json.JSONObject;

import com.nortatia.upup.http.JsonObjectCallback;

class CountCallback extends JsonObjectCallback {

    final PlanDetailedInfoActivity activity;

    CountCallback(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject response) {
        // optInt yields 0 for a missing key, so a missing or zero count skips badge creation
        // entirely.
        int count = response.optInt("count");
        if (count > 0) {
            String badgeText;
            // Caps the label length, e.g. 1500 becomes "999+" while 42 stays "42".
            if (count > 999) {
                badgeText = "999+";
            } else {
                badgeText = String.valueOf(count);
            }
            activity.badgeView = activity.createBadge(activity.styleRadioGroup, badgeText);
            activity.fixedBadgeView = activity.createBadge(activity.fixedStyleRadioGroup, badgeText);
            // Only one badge is shown at a time; if neither group is visible, show and hide are
            // not called on either badge.
            if (activity.styleRadioGroup.getVisibility() == View.VISIBLE) {
                activity.badgeView.show();
                activity.fixedBadgeView.hide();
            } else if (activity.fixedStyleRadioGroup.getVisibility() == View.VISIBLE) {
                activity.fixedBadgeView.show();
                activity.badgeView.hide();
            }
        }
    }

}
