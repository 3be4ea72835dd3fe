/*
 * Shows the praise-success toast once the waiting dialog closes. It reaches the activity by
 * walking three owner links, starting from the response callback.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback after the detail praise is added.
 */
class DetailPraiseSuccessCallback implements BaseActivity.ActionCallback {

    final DetailPraiseResponseCallback owner;

    DetailPraiseSuccessCallback(DetailPraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // The success and cancel toasts follow the same path.
        ToastUtils.showShort(owner.owner.owner.activity, R.string.praise_success);
    }

}
