/*
 * Runs after a failed publish's waiting dialog is dismissed, showing a short retry toast while the
 * screen stays open.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

class PublishFailureAction implements BaseActivity.ActionCallback {

    final PublishResponseCallback owner;

    PublishFailureAction(PublishResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.activity, "发布失败，请稍候重试");
    }
}
