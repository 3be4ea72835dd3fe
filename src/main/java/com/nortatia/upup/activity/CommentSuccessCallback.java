package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback when a comment submission succeeds.
 */
class CommentSuccessCallback implements BaseActivity.ActionCallback {

    final CommentSubmitCallback owner;

    CommentSuccessCallback(CommentSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.activity, "评论成功！");
    }

}
