/*
 * Polls the Finding screen's scroll position after scroll events and keeps a floating copy of the
 * recommendation tabs in step with the inline tabs. Each matching message posts itself again 2 ms
 * later while the Y position keeps changing. The loop ends on the first pass that finds Y
 * unchanged. All state lives on FindingScrollListener and FindingActivity, which own both tab
 * groups and the shared checked listener.
 */
package com.nortatia.upup.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FindingScrollHandler extends Handler {

    final FindingScrollListener listener;

    FindingScrollHandler(FindingScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A pass where Y equals lastScrollY posts nothing more, which stops the loop.
        if (msg.what == listener.messageWhat && listener.lastScrollY != listener.activity.scrollView
                .getScrollY()) {
            listener.handler.sendMessageDelayed(listener.handler.obtainMessage(listener.messageWhat,
                    listener.activity.scrollView), 2);
            listener.lastScrollY = listener.activity.scrollView.getScrollY();
            // Index 1 of each location array holds the on-screen Y. For example, the inline group
            // at 100 and the floating group at 120 gives 100 <= 120, so the copy is shown.
            listener.activity.recommendationGroup.getLocationOnScreen(listener.activity.bannerLocation);
            listener.activity.recommendationFixedGroup.getLocationOnScreen(listener.activity.bannerSize);
            // Once the inline tab group scrolls up to or above the floating one, the floating copy
            // is shown with the same checked tab.
            if (listener.activity.bannerLocation[1] <= listener.activity.bannerSize[1]
                    && listener.activity.recommendationFixedGroup.getVisibility() == View.GONE) {
                listener.activity.recommendationFixedGroup.setVisibility(View.VISIBLE);
                // The listener is removed while check() runs, because check() fires
                // onCheckedChanged and would reload the list. It is put back right after.
                listener.activity.recommendationFixedGroup.setOnCheckedChangeListener(null);
                listener.activity.recommendationFixedGroup.check(listener.activity.recommendationGroup.getCheckedRadioButtonId());
                listener.activity.recommendationFixedGroup.setOnCheckedChangeListener(listener.activity.checkedListener);
            } else if (listener.activity.bannerSize[1] <= listener.activity.bannerLocation[1] && listener.activity.recommendationFixedGroup
                    .getVisibility() == View.VISIBLE) {
                // This is the reverse case: the inline group is back at or below the floating one.
                // The copy is hidden and hands its checked tab back, again with the listener
                // detached.
                listener.activity.recommendationFixedGroup.setVisibility(View.GONE);
                listener.activity.recommendationGroup.setOnCheckedChangeListener(null);
                listener.activity.recommendationGroup.check(listener.activity.recommendationFixedGroup.getCheckedRadioButtonId());
                listener.activity.recommendationGroup.setOnCheckedChangeListener(listener.activity.checkedListener);
            }
        }
    }
}
