/*
 * Maps the chosen dialog item to a sex, with index 0 as MALE and every other index as FEMALE. It
 * sends that as the second updateUserInfo argument and closes the dialog.
 */
package com.nortatia.upup.activity;

import android.content.DialogInterface;

import com.nortatia.upup.data.EnumData;

class SexClickListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    SexClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateUserInfo(null, which == 0 ? EnumData.Sex.MALE : EnumData.Sex.FEMALE, null, null);
        dialog.cancel();
    }
}
