/*
 * Forwards a popup's dismissal to the activity's popupCallback. The callback is read at dismissal
 * time, and if none is set, dismissing does nothing more.
 */
package com.nortatia.upup.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BaseActivity activity;

    PopupDismissListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onDismiss() {
        if (activity.popupCallback != null) {
            activity.popupCallback.onDismiss();
        }
    }
}
