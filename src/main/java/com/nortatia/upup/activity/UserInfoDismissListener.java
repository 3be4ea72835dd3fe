/*
 * Dialog button handler that only cancels its dialog and leaves the activity as it is, whatever
 * button index arrives.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

class UserInfoDismissListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    UserInfoDismissListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
