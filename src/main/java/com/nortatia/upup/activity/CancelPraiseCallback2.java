package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a praise is withdrawn; shows the cancel text.
 */
class CancelPraiseCallback2 implements BaseActivity.ActionCallback {
    final PraiseCallback parent;

    CancelPraiseCallback2(PraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.holder.activity, R.string.cancel_praise);
    }
}
