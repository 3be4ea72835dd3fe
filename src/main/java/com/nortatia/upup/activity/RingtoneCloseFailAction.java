/*
 * Runs after the waiting popup closes when turning the ringtone off has failed. It shows the
 * close-failure toast on the parent callback's activity.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

class RingtoneCloseFailAction implements BaseActivity.ActionCallback {
    final RingtoneToggleCallback parent;

    RingtoneCloseFailAction(RingtoneToggleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.activity, R.string.close_ringtone_fail);
    }
}
