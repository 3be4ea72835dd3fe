/*
 * Cancels the dialog whose button was pressed; onClick never reads the publish fragment stored
 * here.
 */
package com.nortatia.upup.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PlanPublishFragment publishFragment;

    CancelDialogListener(PlanPublishFragment publishFragment) {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
