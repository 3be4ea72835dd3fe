/*
 * Switches the plan detail content when a style tab is checked. Each tab reuses its fragment
 * stored on the activity, creating it on first use, and a new transaction replaces the content
 * container with it. Only the dynamic tab enables pull-to-refresh and hides the badges. One
 * instance can serve both the in-page and pinned groups, because it reads the id from the group
 * that changed.
 */
package com.nortatia.upup.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.nortatia.upup.R;
import com.nortatia.upup.fragment.PlanDetailedFragment;
import com.nortatia.upup.fragment.PlanStuffFragment;
import com.nortatia.upup.fragment.StyleDynamicFragment;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PlanDetailedInfoActivity activity;

    TabCheckListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Uses the group's checked id rather than checkedId; an unmatched id, including -1,
        // commits an empty transaction.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_button_detailed:
                // Fragments are kept on the activity, so switching back reuses the same instance,
                // and PlanBottomReachedListener can reach the dynamic one.
                if (activity.planDetailedFragment == null) {
                    activity.planDetailedFragment = PlanDetailedFragment.newInstance("", "");
                }
                // Pull-to-refresh stays off on the non-dynamic tabs.
                activity.swipeRefreshLayout.setEnabled(false);
                fragmentTransaction.replace(R.id.content_fragment, activity.planDetailedFragment);
                break;
            case R.id.radio_button_stuff:
                if (activity.planStuffFragment == null) {
                    activity.planStuffFragment = PlanStuffFragment.newInstance("", "");
                }
                activity.swipeRefreshLayout.setEnabled(false);
                fragmentTransaction.replace(R.id.content_fragment, activity.planStuffFragment);
                break;
            case R.id.radio_button_dynamic:
                if (activity.styleDynamicFragment == null) {
                    activity.styleDynamicFragment = StyleDynamicFragment.newInstance("", "");
                }
                activity.swipeRefreshLayout.setEnabled(true);
                fragmentTransaction.replace(R.id.content_fragment, activity.styleDynamicFragment);
                // The badges exist only after CountCallback has seen a positive count, hence the
                // null checks.
                if (activity.fixedBadgeView != null) {
                    activity.fixedBadgeView.hide();
                }
                if (activity.badgeView != null) {
                    activity.badgeView.hide();
                }
                break;
        }
        fragmentTransaction.commit();
    }
}
