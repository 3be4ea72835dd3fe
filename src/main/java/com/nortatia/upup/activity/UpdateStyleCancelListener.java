/*
 * Dialog button handler that only cancels its dialog and leaves the activity running, whatever
 * button index arrives.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

class UpdateStyleCancelListener implements DialogInterface.OnClickListener {

    final UpdateStyleActivity activity;

    UpdateStyleCancelListener(UpdateStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
