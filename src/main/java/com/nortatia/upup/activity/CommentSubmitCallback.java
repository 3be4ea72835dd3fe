/*
 * Handles the server's answer to a submitted comment. On failure it closes the waiting dialog with
 * a failure toast. On success it reloads the dynamic's detail, closes the dialog with a success
 * toast and empties the comment box.
 */
package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class CommentSubmitCallback extends JsonObjectCallback {

    final DynamicDetailedActivity activity;

    CommentSubmitCallback(DynamicDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.dismissWaitingWithCallback(new CommentFailCallback(this));
    }

    @Override
    public void onJson(JSONObject json) {
        activity.loadDynamicDetail();
        activity.dismissWaitingWithCallback(new CommentSuccessCallback(this));
        activity.commentEdit.setText("");
    }

}
