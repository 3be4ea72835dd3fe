/*
 * Base for the app's API callbacks. onSuccess logs the raw body, parses it as JSON and routes it
 * by its status field, either to the subclass's handleData with the untouched body string or to
 * onFailure. On a FAIL status that signals a lost session, it also clears the stored user and
 * opens the login screen before it reports the failure. Subclasses in this package parse the body
 * again into their own shape.
 */
package com.nortatia.upup.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.nortatia.upup.GeniusApplication;
import com.nortatia.upup.activity.LoginActivity;
import com.nortatia.upup.prefs.SessionStore;
import com.nortatia.upup.util.AppNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responses reach handleData only when the JSON "status" is "OK" or "200". Other statuses, except
 * "FAIL", are dropped without any call; a body that is not JSON goes to onFailure.
 */
public abstract class ApiStringCallback extends RequestCallBack<String> {

    /**
     * Each constructor only passes its arguments to the matching RequestCallBack constructor.
     */
    public ApiStringCallback() {
        super();
    }

    public ApiStringCallback(int rate) {
        super(rate);
    }

    public ApiStringCallback(Object bindTargetHost) {
        super(bindTargetHost);
    }

    public ApiStringCallback(int rate, Object bindTargetHost) {
        super(rate, bindTargetHost);
    }

    public abstract void handleData(String response);

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        //打印返回的所有json数据
        LogUtils.v(getRequestUrl() + "    %%%%%%%%%%%    " + "/n" + responseInfo.result);

        //解析json数据
        JSONObject json = null;
        try {
            json = new JSONObject(responseInfo.result);
        } catch (JSONException e1) {
            e1.printStackTrace();
            // A body that is not JSON ends in the failure hook, with the parse error.
            onFailure(new HttpException(e1.getMessage()), e1.getMessage());
        }

        // After a parse error json stays null and onFailure has already run, so this check keeps
        // the body from being handled a second time.
        if (json != null) {
            // optString yields an empty string when status is absent, so such a body matches no
            // branch and no hook runs.
            final String status = json.optString("status");
            if ("OK".equals(status) || "200".equals(status)) {
                handleData(responseInfo.result);
            } else if ("FAIL".equals(status)) {
                String errorCode = json.optString("error_code");
                if ((TextUtils.equals(errorCode, ErrorCodes.NOT_LOGIN))
                                || (TextUtils.equals(errorCode, ErrorCodes.SESSION_TIMEOUT)) || (TextUtils.equals(errorCode, ErrorCodes.KICK_OFF))) {
                    // getCurrentUser returns only the in-memory user, so once the first session
                    // error clears it, later session errors skip this block.
                    if (SessionStore.getInstance().getCurrentUser() != null) {
                        SessionStore.getInstance().clearUser();
                        Context context = GeniusApplication.getInstance();
                        AppNavigator.broadcastFinishAll(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        // The application context is not an Activity, so Android needs NEW_TASK to
                        // start the login screen from it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                // Reached for every FAIL, whether or not a redirect happened. The error code
                // travels as the exception message, and a missing message field arrives as an
                // empty string.
                onFailure(new HttpException(errorCode), json.optString("message"));
            }
        }
    }
    
    
}
