/*
 * Applies a successful praise toggle to one list row: it flips the DynamicInfo flag, updates the
 * row holder's icon and count, and closes the waiting dialog with the matching toast. A failure
 * closes the dialog with a fail toast.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class DynamicPraiseResponseCallback extends JsonObjectCallback {

    final DynamicActionClickListener owner;

    DynamicPraiseResponseCallback(DynamicActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        owner.adapter.activity.dismissWaitingWithCallback(new DynamicPraiseFailCallback(this));
    }

    @Override
    public void onJson(JSONObject json) {
        int delta;
        // The flag still reflects the state from before the request, so true means this response
        // removed the praise.
        if (owner.info.isPraised()) {
            delta = -1;
            owner.info.setIsPraised(false);
            owner.holder.praiseIcon.setImageResource(R.drawable.praise_normal);
            owner.adapter.activity.dismissWaitingWithCallback(new DynamicCancelPraiseCallback(this));
        } else {
            delta = 1;
            owner.info.setIsPraised(true);
            owner.adapter.activity.logEvent("首页_动态列表_动态广场_点赞");
            owner.holder.praiseIcon.setImageResource(R.drawable.praise_std);
            owner.adapter.activity.dismissWaitingWithCallback(new DynamicPraiseSuccessCallback(this));
        }

        // getPraiseNum must be a decimal integer string; for example, "0" after a new praise
        // becomes "1".
        int num = delta + Integer.parseInt(owner.info.getPraiseNum());
        owner.info.setPraiseNum(String.valueOf(num));
        owner.holder.praiseText.setText(owner.info.getPraiseNum());
    }

}
