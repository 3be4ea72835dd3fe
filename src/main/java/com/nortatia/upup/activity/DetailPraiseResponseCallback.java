/*
 * Applies a successful praise toggle to the detail screen: it flips the captured DynamicInfo's
 * praised flag, swaps the icon, shows the matching toast and moves the shown count by one.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class DetailPraiseResponseCallback extends JsonObjectCallback {

    final DetailActionClickListener owner;

    DetailPraiseResponseCallback(DetailActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.owner.activity.dismissWaitingWithCallback(new DetailPraiseFailCallback(this));
    }

    @Override
    public void onJson(JSONObject json) {
        int delta;
        // isPraised still holds the state from before the request, so true means the server has
        // just removed the praise.
        if (owner.info.isPraised()) {
            delta = -1;
            owner.info.setIsPraised(false);
            owner.owner.activity.praiseIcon.setImageResource(R.drawable.praise_normal);
            owner.owner.activity.dismissWaitingWithCallback(new DetailCancelPraiseCallback(this));
        } else {
            delta = 1;
            owner.info.setIsPraised(true);
            owner.owner.activity.logEvent("计划详情_动态_动态详情_点赞");
            owner.owner.activity.praiseIcon.setImageResource(R.drawable.praise_std);
            owner.owner.activity.dismissWaitingWithCallback(new DetailPraiseSuccessCallback(this));
        }

        // The count is stored as a string and must parse as a decimal integer; for example, "5"
        // with a new praise becomes "6".
        int num = delta + Integer.parseInt(owner.info.getPraiseNum());
        owner.info.setPraiseNum(String.valueOf(num));
        owner.owner.activity.praiseText.setText(owner.info.getPraiseNum());
    }

}
