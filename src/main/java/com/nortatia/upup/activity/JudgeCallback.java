package com.nortatia.upup.activity;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.http.JsonObjectCallback;

import org.json.JSONObject;

class JudgeCallback extends JsonObjectCallback {

    final JudgeStyleActivity activity;

    JudgeCallback(JudgeStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(HttpException error, String msg) {
        super.onError(error, msg);
        activity.runAction(new JudgeFailureAction(this));
    }

    @Override
    public void onJson(JSONObject json) {
        activity.runAction(new JudgeSuccessAction(this));
        activity.finish();
    }
}
