/*
 * Shows the cancel-praise toast once the waiting dialog closes. It reaches the activity by walking
 * three owner links, starting from the response callback.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback after the detail praise is removed.
 */
class DetailCancelPraiseCallback implements BaseActivity.ActionCallback {

    final DetailPraiseResponseCallback owner;

    DetailCancelPraiseCallback(DetailPraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // The links are the response callback, then its click listener, then that listener's
        // owner, which holds the activity.
        ToastUtils.showShort(owner.owner.owner.activity, R.string.cancel_praise);
    }

}
