/*
 * Runs after the waiting dialog is dismissed for a failed style save and toasts a fixed failure
 * prefix followed by the server message.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

class UpdateStyleFailCallback implements BaseActivity.ActionCallback {
    final UpdateStyleCallback parent;
    final String message;

    UpdateStyleFailCallback(UpdateStyleCallback parent, String msg) {
        this.parent = parent;
        this.message = msg;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.activity, "添加失败!!!" + message);
    }
}
