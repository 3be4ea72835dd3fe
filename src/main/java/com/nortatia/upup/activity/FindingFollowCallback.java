/*
 * Handles the reply to a follow request from the finding screen: a parsed JSON reply calls the
 * given FollowListener and then shows a short toast.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

class FindingFollowCallback extends JsonObjectCallback {

    final FindingActivity activity;
    final FindingActivity.FollowListener callback;

    FindingFollowCallback(FindingActivity activity, FindingActivity.FollowListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onJson(JSONObject json) {
        callback.onFollow();
        ToastUtils.showShort(activity, "\u8ddf\u968f\u6210\u529f");
    }

    /**
     * A failed request does nothing, so the listener is not told and the row keeps its unjoined
     * look.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
