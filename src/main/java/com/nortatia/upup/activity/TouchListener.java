/*
 * Turns off swipe-to-refresh while a finger is down on the view. Any touch event disables it, and
 * only ACTION_UP or ACTION_CANCEL turns it back on. Returning false lets the view handle the event
 * too.
 */
package com.nortatia.upup.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final FindingActivity activity;

    TouchListener(FindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.swipeRefresh.setEnabled(false);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activity.swipeRefresh.setEnabled(true);
                break;
            default:
                break;
        }
        return false;
    }
}
