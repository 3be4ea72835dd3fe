package com.nortatia.upup.activity;

import android.os.Handler;
import android.view.ViewTreeObserver;

/**
 * Scroll events only start a short polling loop; FindingScrollHandler does the real work.
 */
class FindingScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    final FindingActivity activity;
    int lastScrollY;
    int messageWhat;
    Handler handler;

    FindingScrollListener(FindingActivity activity) {
        this.activity = activity;
        lastScrollY = 0;
        // The handler acts only on messages carrying this what value.
        messageWhat = -9983761;
        handler = new FindingScrollHandler(this);
    }

    @Override
    public void onScrollChanged() {
        // A 2 ms delay batches quick scroll callbacks into one handler pass.
        handler.sendMessageDelayed(handler.obtainMessage(messageWhat), 2);
    }
}
