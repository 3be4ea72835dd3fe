/*
 * Reaches the list activity through the praise response callback and its click listener's adapter,
 * and shows the cancel-praise string resource as a short toast.
 */
package com.nortatia.upup.activity;

import com.nortatia.upup.R;
import com.nortatia.upup.util.ToastUtils;

/**
 * Toast shown through dismissWaitingWithCallback after a list-row praise is removed.
 */
class DynamicCancelPraiseCallback implements BaseActivity.ActionCallback {

    final DynamicPraiseResponseCallback owner;

    DynamicCancelPraiseCallback(DynamicPraiseResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(owner.owner.adapter.activity, R.string.cancel_praise);
    }

}
