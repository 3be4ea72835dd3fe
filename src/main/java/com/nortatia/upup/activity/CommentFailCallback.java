package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback when a comment submission fails.
 */
class CommentFailCallback implements BaseActivity.ActionCallback {

    final CommentSubmitCallback owner;

    CommentFailCallback(CommentSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.activity, "评论失败");
    }

}
