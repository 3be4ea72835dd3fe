/*
 * Dialog button handler that finishes the activity itself rather than just closing the dialog,
 * whatever button index arrives.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

class UpdateStyleFinishListener implements DialogInterface.OnClickListener {

    final UpdateStyleActivity activity;

    UpdateStyleFinishListener(UpdateStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
