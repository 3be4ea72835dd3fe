/*
 * Applies a praise toggle's result to the comment and its row. A JSON reply flips the flag, icon
 * and count, then queues a toast for when the host hides its loading popup. A failure only queues
 * the failure toast.
 */
package com.nortatia.upup.fragment;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class PraiseResponseCallback extends JsonObjectCallback {
    final PraiseClickListener clickListener;

    PraiseResponseCallback(PraiseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onJson(JSONObject json) {
        // The reply body is not read, so any JSON reply counts as success, and the flag as it
        // stands now decides the direction.
        int delta = 1;
        if (clickListener.info.isPraised()) {
            clickListener.info.setIsPraised(false);
            clickListener.holder.praiseIcon.setImageResource(R.drawable.praise_normal);
            clickListener.adapter.fragment.setActivityCallback(new CancelPraiseCallback(this));
            delta = -1;
        } else {
            clickListener.info.setIsPraised(true);
            clickListener.holder.praiseIcon.setImageResource(R.drawable.praise_std);
            clickListener.adapter.fragment.setActivityCallback(new PraiseSuccessCallback(this));
        }

        // The count is stored as a string, so it is parsed, changed by delta and stored back.
        // Example: "4" becomes "5" after praising and "3" after cancelling.
        clickListener.info.setPraiseNum(String.valueOf(
                delta + Integer.parseInt(clickListener.info.getPraiseNum())));
        clickListener.holder.praiseCount.setText(clickListener.info.getPraiseNum());
    }

    @Override
    public void onFailure(HttpException e, String s) {
        LogUtils.e(s);
        clickListener.adapter.fragment.setActivityCallback(new PraiseFailCallback(this));
    }
}
