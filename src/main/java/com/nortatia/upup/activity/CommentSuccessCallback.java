package com.nortatia.upup.activity;

import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through runAction when a comment submission succeeds.
 */
class CommentSuccessCallback implements BaseActivity.ActionCallback {

    final CommentSubmitCallback owner;

    CommentSuccessCallback(CommentSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        ToastUtils.showMessage(owner.activity, "评论成功！");
    }

}
