/*
 * Shows the praise-failure toast once the waiting dialog closes. It reaches the activity by
 * walking three owner links, starting from the response callback.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback when the detail praise request fails.
 */
class DetailPraiseFailCallback implements BaseActivity.ActionCallback {

    final DetailPraiseResponseCallback owner;

    DetailPraiseFailCallback(DetailPraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        // The same owner chain is used as in the success and cancel toasts.
        ToastUtils.showShort(owner.owner.owner.activity, R.string.praise_fail);
    }

}
