package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Run through dismissWaitingWithCallback after a praise succeeds; shows the success text.
 */
class JudgementPraiseSuccessCallback implements BaseActivity.ActionCallback {
    final JudgementPraiseCallback parent;

    JudgementPraiseSuccessCallback(JudgementPraiseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(parent.clickListener.adapter.activity, R.string.praise_success);
    }
}
