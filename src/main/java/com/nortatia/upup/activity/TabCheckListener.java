package com.nortatia.upup.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.nortatia.upup.R;
import com.nortatia.upup.fragment.PlanDetailedFragment;
import com.nortatia.upup.fragment.PlanStuffFragment;
import com.nortatia.upup.fragment.StyleDynamicFragment;

/**
 * Shared by both tab groups: swaps in the checked tab's fragment, creating each one once and
 * reusing it after.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final PlanDetailedInfoActivity activity;

    TabCheckListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_button_detailed:
                if (activity.listFragment == null) {
                    activity.listFragment = PlanDetailedFragment.newInstance("", "");
                }
                // Pull-to-refresh is enabled only on the dynamic tab.
                activity.swipeRefreshLayout.setEnabled(false);
                fragmentTransaction.replace(R.id.content_fragment, activity.listFragment);
                break;
            case R.id.radio_button_stuff:
                if (activity.detailFragment == null) {
                    activity.detailFragment = PlanStuffFragment.newInstance("", "");
                }
                activity.swipeRefreshLayout.setEnabled(false);
                fragmentTransaction.replace(R.id.content_fragment, activity.detailFragment);
                break;
            case R.id.radio_button_dynamic:
                if (activity.contentFragment == null) {
                    activity.contentFragment = StyleDynamicFragment.newInstance("", "");
                }
                activity.swipeRefreshLayout.setEnabled(true);
                fragmentTransaction.replace(R.id.content_fragment, activity.contentFragment);
                // Opening the dynamic tab clears its badge in both groups.
                if (activity.secondBadgeView != null) {
                    activity.secondBadgeView.hide();
                }
                if (activity.badgeView != null) {
                    activity.badgeView.hide();
                }
                break;
        }
        fragmentTransaction.commit();
    }
}
