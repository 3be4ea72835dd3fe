package com.nortatia.upup.fragment;

import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.ToastUtils;

/**
 * When the host has hidden its loading popup, shows the cancel_praise toast
 * on the fragment's activity after a praise was withdrawn.
 */
class CancelPraiseCallback implements BaseActivity.ActionCallback {
    final PraiseResponseCallback source;

    CancelPraiseCallback(PraiseResponseCallback source) {
        this.source = source;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(source.clickListener.adapter.fragment.getActivity(), R.string.cancel_praise);
    }
}
