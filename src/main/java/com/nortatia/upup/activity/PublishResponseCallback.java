package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

/**
 * Routes results through dismissWaitingWithCallback: success closes the screen with RESULT_OK, failure shows a
 * toast and stays.
 */
class PublishResponseCallback extends JsonObjectCallback {

    final PublishStyleDynamicActivity activity;

    PublishResponseCallback(PublishStyleDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject response) {
        activity.dismissWaitingWithCallback(new PublishSuccessAction(this));
    }

    @Override
    public void onFailure(HttpException exception, String message) {
        activity.dismissWaitingWithCallback(new PublishFailureAction(this));
    }
}
