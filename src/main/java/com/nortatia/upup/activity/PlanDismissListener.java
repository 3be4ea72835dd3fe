/*
 * Restores the plan detail window to full opacity whenever its popup is dismissed. It writes alpha
 * 1 back through setAttributes so the change takes effect.
 */
package com.nortatia.upup.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PlanDismissListener implements PopupWindow.OnDismissListener {
    final PlanDetailedInfoActivity activity;

    PlanDismissListener(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1f;
        activity.getWindow().setAttributes(attributes);
    }
}
