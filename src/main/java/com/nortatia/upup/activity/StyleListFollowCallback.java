package com.nortatia.upup.activity;

import com.nortatia.upup.http.JsonObjectCallback;
import com.nortatia.upup.util.ToastUtils;

import org.json.JSONObject;

/**
 * Answer to a StyleListActivity follow request; a failure leaves the row as it was.
 */
class StyleListFollowCallback extends JsonObjectCallback {
    final StyleListActivity activity;
    final StyleListActivity.DoneCallback callback;

    StyleListFollowCallback(StyleListActivity activity, StyleListActivity.DoneCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onJson(JSONObject json) {
        callback.onDone();
        ToastUtils.showShort(activity, "\u8ddf\u968f\u6210\u529f");
    }
}
