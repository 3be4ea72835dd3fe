package com.nortatia.upup.activity;

import android.os.Handler;
import android.view.ViewTreeObserver;

/**
 * Turns each scroll change into a delayed message so ScrollHandler2 can poll until the position
 * settles.
 */
class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    final PlanDetailedInfoActivity activity;

    int lastScrollY;

    int scrollMessageWhat;

    Handler handler;

    ScrollChangeListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
        lastScrollY = 0;
        // ScrollHandler2 acts only on messages with this code.
        scrollMessageWhat = -9983761;
        handler = new ScrollHandler2(this);
    }

    @Override
    public void onScrollChanged() {
        handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat), 2);
    }
}
