/*
 * Runs once the waiting dialog is gone after a review post succeeds: it shows a success toast,
 * then finishes JudgeStyleActivity.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

class JudgeSuccessAction implements BaseActivity.ActionCallback {

    final JudgeCallback owner;

    JudgeSuccessAction(JudgeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.activity, "发表评价成功！");
        owner.activity.finish();
    }
}
