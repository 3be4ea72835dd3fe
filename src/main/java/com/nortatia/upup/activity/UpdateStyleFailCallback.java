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
    public void onDone() {
        // The server message is appended to the fixed text; a null message shows as "null".
        ToastUtils.showText(parent.activity, "添加失败!!!" + message);
    }
}
