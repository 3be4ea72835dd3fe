/*
 * On popup dismissal, resets the my-stuff window's alpha to 1 and pushes the attributes back with
 * setAttributes so the change is applied.
 */
package com.nortatia.upup.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class StuffPopupDismissListener implements PopupWindow.OnDismissListener {
    final MyStuffActivity activity;

    StuffPopupDismissListener(MyStuffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
