/*
 * Runs once the waiting dialog is gone after a failed review post and shows a fixed failure toast;
 * the screen stays open.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

class JudgeFailureAction implements BaseActivity.ActionCallback {

    final JudgeCallback owner;

    JudgeFailureAction(JudgeCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.activity, "发表评价失败");
    }
}
