/*
 * Maps either the whole response body or the object under jsonKey to a T with Gson and passes it
 * to onObject. Like ListApiCallback, it captures the stack at construction and logs one frame of
 * it with each response. Its onFailure only logs, so subclasses override it to react to errors,
 * including a missing key.
 */
package com.nortatia.upup.http;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import com.lidroid.xutils.util.LogUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个更方便的json解析的Callback类，使用泛型来解决运行时类型丢失的问题。
 *
 * @param <T> 泛型,对应json中返回单体对象的类型
 */
public abstract class ObjectApiCallback<T> extends ApiStringCallback {
    private Gson gson = new Gson();
    /**
     * Gson gets only this plain Class, so any type arguments of T are not known when mapping.
     */
    private Class<T> type;
    private String jsonKey;

    private Throwable creationTrace;
    private StackTraceElement[] stackTrace;

    public ObjectApiCallback(Class<T> type, String jsonKey) {
        this.type = type;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ObjectApiCallback(Object bindTargetHost, Class<T> type, String jsonKey) {
        super(bindTargetHost);
        this.type = type;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ObjectApiCallback(int rate, Class<T> type, String jsonKey) {
        super(rate);
        this.type = type;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ObjectApiCallback(int rate, Object bindTargetHost, Class<T> type, String jsonKey) {
        super(rate, bindTargetHost);
        this.type = type;
        this.jsonKey = jsonKey;
        captureStack();
    }

    private void captureStack() {
        creationTrace = new Throwable();
        stackTrace = creationTrace.getStackTrace();
    }

    public abstract void onObject(T t);

    @Override
    public void handleData(String response) {
        //解析json数据
        try {
            T entity = null;

            if (stackTrace != null) {
                LogUtils.v("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                LogUtils.v(stackTrace[3].getClassName() + "    " + stackTrace[3].getFileName()
                        + "    " + stackTrace[3].getLineNumber() + "    " + stackTrace[3].getMethodName());
            }

            //解析时打印log
            LogUtils.v(getRequestUrl() + " | " + response);
            LogUtils.v("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

            // Parsed even when jsonKey is empty, so a body that is not JSON ends in the
            // JSONException catch with nothing delivered.
            JSONObject baseJson = new JSONObject(response);
            // With no key the whole body maps to T. Otherwise only the object under jsonKey does;
            // a missing key, or a value that is not an object, goes to onFailure.
            if (jsonKey == null || jsonKey.length() == 0) {
                entity = gson.fromJson(response, type);
            } else if (baseJson.optJSONObject(jsonKey) == null) {
                onFailure(new HttpException(jsonKey), "key '" + jsonKey + "' not found");
                return;
            } else {
                // Example: the body {"status":"OK","user":{"id":7}} with jsonKey user gives Gson
                // only {"id":7}.
                entity = gson.fromJson(baseJson.optJSONObject(jsonKey).toString(), type);
            }

            onObject(entity);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Called from ApiStringCallback for a non-JSON body or a FAIL status, and from the missing-key
     * branch above.
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.e(msg);
    }
}
