/*
 * When the plan detail scroll view reaches its bottom, asks the dynamic fragment to load more, but
 * only while the dynamic tab is checked.
 */
package com.nortatia.upup.activity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.nortatia.upup.R;
import com.nortatia.upup.view.CustomObservableScrollView;

class PlanBottomReachedListener implements CustomObservableScrollView.ScrollViewListener {

    final PlanDetailedInfoActivity activity;

    PlanBottomReachedListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBottomReached(ObservableScrollView scrollView, int dx, int dy, int oldX, int oldY) {
        // Both groups are tested because either one may be the visible one.
        if (activity.styleRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_dynamic
                || activity.fixedStyleRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_dynamic) {
            // The fragment is created lazily by TabCheckListener or StyleLoadCallback, so it can
            // still be null here.
            if (activity.styleDynamicFragment != null) {
                activity.styleDynamicFragment.loadMore();
            }
        }
    }
}
