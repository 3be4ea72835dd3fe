package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a praise succeeds; shows the success text.
 */
class PraiseSuccessCallback2 implements BaseActivity.ActionCallback {
    final PraiseCallback parent;

    PraiseSuccessCallback2(PraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.holder.activity, R.string.praise_success);
    }
}
