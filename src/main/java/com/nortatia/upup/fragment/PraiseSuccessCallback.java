package com.nortatia.upup.fragment;

import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.ToastUtils;

/**
 * When the host has hidden its loading popup, shows the praise_success toast
 * on the fragment's activity after a comment was praised.
 */
class PraiseSuccessCallback implements BaseActivity.ActionCallback {
    final PraiseResponseCallback source;

    PraiseSuccessCallback(PraiseResponseCallback source) {
        this.source = source;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(source.clickListener.adapter.fragment.getActivity(), R.string.praise_success);
    }
}
