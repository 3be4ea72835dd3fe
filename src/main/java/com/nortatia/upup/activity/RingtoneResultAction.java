/*
 * Runs once the waiting popup is dismissed after a successful ringtone request. It logs an event
 * and shows a success toast matching the parent's mode.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

class RingtoneResultAction implements BaseActivity.ActionCallback {
    final RingtoneToggleCallback parent;

    RingtoneResultAction(RingtoneToggleCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        // Mode 0 means the ringtone was turned on and mode 1 that it was turned off; any other
        // mode does nothing.
        switch (parent.mode) {
            case 0:
                // 开启铃声通知
                parent.activity.logEvent("计划详情_开启铃声通知点击");
                ToastUtils.showShort(parent.activity, R.string.open_ringtone_success);
                break;
            case 1:
                // 关闭铃声通知
                parent.activity.logEvent("计划详情_关闭铃声通知点击");
                ToastUtils.showShort(parent.activity, R.string.close_ringtone_success);
                break;
        }
    }
}
