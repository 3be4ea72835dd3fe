/*
 * Handles the reply to saving a style. On success it hides loading, calls ActivityStack's
 * finishAll, opens PlanDetailedInfoActivity with the returned styleid and finishes this activity.
 * On failure it dismisses the waiting dialog with a callback that toasts the message.
 */
package com.nortatia.upup.activity;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.ActivityStack;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class UpdateStyleCallback extends JsonObjectCallback {

    final UpdateStyleActivity activity;

    UpdateStyleCallback(UpdateStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        activity.hideLoading();
        ActivityStack.getInstance().finishAll();
        // optString does not throw when styleid is missing from the reply.
        String styleId = json.optString("styleid");
        Intent intent = new Intent(activity, PlanDetailedInfoActivity.class);
        intent.putExtra("style_id", styleId);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        // The failure toast goes through dismissWaitingWithCallback.
        activity.dismissWaitingWithCallback(new UpdateStyleFailCallback(this, msg));
    }
}
