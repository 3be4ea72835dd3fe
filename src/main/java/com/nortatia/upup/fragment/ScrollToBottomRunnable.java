/*
 * When run, scrolls the task edit fragment's scroll view to its bottom; it is posted after a task
 * view is added.
 */
package com.nortatia.upup.fragment;

import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    ScrollToBottomRunnable(PlanTaskEditFragment fragment) {
        this.fragment = fragment;
    }
    
    final PlanTaskEditFragment fragment;

    @Override
    public void run() {
        fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
