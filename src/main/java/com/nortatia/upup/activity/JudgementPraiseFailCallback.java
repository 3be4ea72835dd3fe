package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a failed praise request; shows the failure text.
 */
class JudgementPraiseFailCallback implements BaseActivity.ActionCallback {
    final JudgementPraiseCallback parent;

    JudgementPraiseFailCallback(JudgementPraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.adapter.activity, R.string.praise_fail);
    }
}
