/*
 * When a popup on another user's page closes, sets the window alpha back to 1 so the page is fully
 * opaque again.
 */
package com.nortatia.upup.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class OtherPageDismissListener implements PopupWindow.OnDismissListener {
    final OtherPersonalPageActivity activity;

    OtherPageDismissListener(OtherPersonalPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Changing lp alone does not update the window; passing it to setAttributes applies the
        // change.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
