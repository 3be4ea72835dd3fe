package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a failed praise request; shows the failure text.
 */
class PraiseFailCallback2 implements BaseActivity.ActionCallback {
    final PraiseCallback parent;

    PraiseFailCallback2(PraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.holder.activity, R.string.praise_fail);
    }
}
