package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through runAction after the detail praise is removed.
 */
class CancelPraiseCallback implements BaseActivity.ActionCallback {

    final PraiseResponseCallback owner;

    CancelPraiseCallback(PraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ToastUtils.showMessageRes(owner.owner.owner.activity, R.string.cancel_praise);
    }

}
