/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever button index arrives.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel
        dialog.cancel();
    }
}
