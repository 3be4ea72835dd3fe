/*
 * When a my-stuff popup is dismissed, sets the window alpha back to 1 and reapplies the
 * attributes, returning the screen to full opacity.
 */
package com.nortatia.upup.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class StuffPopupAlphaDismissListener implements PopupWindow.OnDismissListener {
    final MyStuffActivity activity;

    StuffPopupAlphaDismissListener(MyStuffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
