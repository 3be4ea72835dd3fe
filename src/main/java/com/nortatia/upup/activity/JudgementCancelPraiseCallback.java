package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a praise is withdrawn; shows the cancel text.
 */
class JudgementCancelPraiseCallback implements BaseActivity.ActionCallback {
    final JudgementPraiseCallback parent;

    JudgementCancelPraiseCallback(JudgementPraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.adapter.activity, R.string.cancel_praise);
    }
}
