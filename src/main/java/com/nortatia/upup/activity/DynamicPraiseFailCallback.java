/*
 * Reaches the list activity through the response callback and its click listener's adapter, and
 * shows the praise-fail string resource in a short toast when onDismiss runs.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback when a list-row praise request fails.
 */
class DynamicPraiseFailCallback implements BaseActivity.ActionCallback {

    final DynamicPraiseResponseCallback owner;

    DynamicPraiseFailCallback(DynamicPraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.owner.adapter.activity, R.string.praise_fail);
    }

}
