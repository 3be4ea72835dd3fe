/*
 * Runs after the waiting popup closes when turning the ringtone on has failed. It shows the
 * open-failure toast on the parent callback's activity.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

class RingtoneOpenFailAction implements BaseActivity.ActionCallback {
    final RingtoneToggleCallback parent;

    RingtoneOpenFailAction(RingtoneToggleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.activity, R.string.open_ringtone_fail);
    }
}
