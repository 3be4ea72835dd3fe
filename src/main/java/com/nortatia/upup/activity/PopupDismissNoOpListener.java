/*
 * Dismiss listener whose onDismiss does nothing, so closing the popup has no further effect.
 */
package com.nortatia.upup.activity;

import android.widget.PopupWindow;

class PopupDismissNoOpListener implements PopupWindow.OnDismissListener {

    final BaseActivity activity;

    PopupDismissNoOpListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onDismiss() {

    }
}
