package com.nortatia.upup.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {

    final ScrollListener listener;

    ScrollHandler(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == listener.messageWhat && listener.lastScrollY != listener.activity.scrollView
                .getScrollY()) {
            listener.handler.sendMessageDelayed(listener.handler.obtainMessage(listener.messageWhat,
                    listener.activity.scrollView), 2);
            listener.lastScrollY = listener.activity.scrollView.getScrollY();
            listener.activity.tabGroup.getLocationOnScreen(listener.activity.tabLocation);
            listener.activity.floatingTabGroup.getLocationOnScreen(listener.activity.floatingTabLocation);
            // Once the inline tab group scrolls up to or above the floating one, the floating copy
            // is shown with the same checked tab.
            if (listener.activity.tabLocation[1] <= listener.activity.floatingTabLocation[1]
                    && listener.activity.floatingTabGroup.getVisibility() == View.GONE) {
                listener.activity.floatingTabGroup.setVisibility(View.VISIBLE);
                // The listener is removed while check() runs, because check() fires
                // onCheckedChanged and would reload the list. It is put back right after.
                listener.activity.floatingTabGroup.setOnCheckedChangeListener(null);
                listener.activity.floatingTabGroup.check(listener.activity.tabGroup.getCheckedRadioButtonId());
                listener.activity.floatingTabGroup.setOnCheckedChangeListener(listener.activity.checkedChangeListener);
            } else if (listener.activity.floatingTabLocation[1] <= listener.activity.tabLocation[1] && listener.activity.floatingTabGroup
                    .getVisibility() == View.VISIBLE) {
                listener.activity.floatingTabGroup.setVisibility(View.GONE);
                listener.activity.tabGroup.setOnCheckedChangeListener(null);
                listener.activity.tabGroup.check(listener.activity.floatingTabGroup.getCheckedRadioButtonId());
                listener.activity.tabGroup.setOnCheckedChangeListener(listener.activity.checkedChangeListener);
            }
        }
    }
}
