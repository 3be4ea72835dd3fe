package com.nortatia.upup.activity;

import android.os.Handler;
import android.view.ViewTreeObserver;

/**
 * Turns each scroll change into a delayed message so PlanScrollHandler can poll until the position
 * settles.
 */
class PlanScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {

    final PlanDetailedInfoActivity activity;

    int lastScrollY;

    int scrollMessageWhat;

    Handler handler;

    PlanScrollChangeListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
        lastScrollY = 0;
        // PlanScrollHandler acts only on messages with this code.
        scrollMessageWhat = -9983761;
        handler = new PlanScrollHandler(this);
    }

    @Override
    public void onScrollChanged() {
        handler.sendMessageDelayed(handler.obtainMessage(scrollMessageWhat), 2);
    }
}
