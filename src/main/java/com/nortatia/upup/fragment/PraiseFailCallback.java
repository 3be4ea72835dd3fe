package com.nortatia.upup.fragment;

import com.nortatia.upup.R;
import com.nortatia.upup.activity.BaseActivity;
import com.nortatia.upup.util.ToastUtils;

/**
 * When the host has hidden its loading popup, shows the praise_fail toast
 * on the fragment's activity after a failed praise request.
 */
class PraiseFailCallback implements BaseActivity.ActionCallback {
    final PraiseResponseCallback source;

    PraiseFailCallback(PraiseResponseCallback source) {
        this.source = source;
    }

    @Override
    public void onDismiss() {
        ToastUtils.showShort(source.clickListener.adapter.fragment.getActivity(), R.string.praise_fail);
    }
}
