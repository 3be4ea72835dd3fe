package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

class PublishFailureAction implements BaseActivity.ActionCallback {

    final PublishResponseCallback owner;

    PublishFailureAction(PublishResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        // The screen stays open so the user can publish again.
        ToastUtils.show(owner.activity, "发布失败，请稍候重试");
    }
}
