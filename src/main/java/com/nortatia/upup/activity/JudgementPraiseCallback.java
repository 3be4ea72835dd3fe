/*
 * Handles the reply to a praise toggle. On success it flips the judgement's flag, swaps the icon,
 * changes the count by one and dismisses the waiting dialog with a callback that toasts the
 * outcome. On failure it logs the message and dismisses with the failure toast.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class JudgementPraiseCallback extends JsonObjectCallback {

    final JudgementPraiseClickListener clickListener;

    JudgementPraiseCallback(JudgementPraiseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        LogUtils.e(msg);
        clickListener.adapter.activity.dismissWaitingWithCallback(new JudgementPraiseFailCallback(this));
    }

    @Override
    public void onJson(JSONObject json) {
        int change;
        // The flag still holds the state from before the request, so true here means the request
        // withdrew a praise.
        if (clickListener.judgement.isPraised()) {
            clickListener.judgement.setIsPraised(false);
            clickListener.viewHolder.praiseIcon.setImageResource(R.drawable.praise_normal);
            clickListener.adapter.activity.dismissWaitingWithCallback(new JudgementCancelPraiseCallback(this));
            change = -1;
        } else {
            clickListener.judgement.setIsPraised(true);
            clickListener.viewHolder.praiseIcon.setImageResource(R.drawable.praise_std);
            clickListener.adapter.activity.dismissWaitingWithCallback(new JudgementPraiseSuccessCallback(this));
            change = 1;
        }
        // The count is kept as a string: "12" becomes "11" after a withdrawal or "13" after a
        // praise. A non-numeric count makes parseInt throw NumberFormatException.
        clickListener.judgement.setPraiseNum(String.valueOf(change + Integer.parseInt(clickListener.judgement.getPraiseNum())));
        clickListener.viewHolder.praiseCount.setText(clickListener.judgement.getPraiseNum());
    }
}
