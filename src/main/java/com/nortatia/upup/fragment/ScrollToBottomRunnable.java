package com.nortatia.upup.fragment;

import android.widget.ScrollView;

/**
 * Scrolls the edit fragment's ScrollView to its bottom. It is posted after a task is added.
 */
class ScrollToBottomRunnable implements Runnable {
    ScrollToBottomRunnable(PlanTaskEditFragment planEditFragment) {
        this.f = planEditFragment;
    }
    
    final PlanTaskEditFragment f;

    @Override
    public void run() {
        f.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
