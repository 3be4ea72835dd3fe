/*
 * On a successful follow reply, confirms with a toast and recreates the plan detail activity so it
 * reloads in its new state. Request failures are ignored and give no feedback.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class PlanRecreateCallback extends JsonObjectCallback {
    final PlanDetailedInfoActivity activity;

    PlanRecreateCallback(PlanDetailedInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json) {
        ToastUtils.showShort(activity, "跟随成功");
        activity.recreate();
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        // do nothing
    }
}
