package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through runAction when the detail praise request fails.
 */
class PraiseFailCallback implements BaseActivity.ActionCallback {

    final PraiseResponseCallback owner;

    PraiseFailCallback(PraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ToastUtils.showMessageRes(owner.owner.owner.activity, R.string.praise_fail);
    }

}
