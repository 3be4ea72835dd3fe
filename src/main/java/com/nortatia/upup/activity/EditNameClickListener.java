/*
 * When the dialog button is pressed, stores the dialog's text in pendingValue and sends it as the
 * first of the four updateUserInfo arguments, with the rest null; empty text is sent as it is.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;
import android.widget.EditText;

class EditNameClickListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;
    final EditText input;

    EditNameClickListener(UserInfoActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // submit
        activity.pendingValue = input.getText().toString();
        activity.updateUserInfo(activity.pendingValue, null, null, null);
    }
}
