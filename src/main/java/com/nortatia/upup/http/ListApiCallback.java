/*
 * Turns the JSON array stored under jsonKey into an ArrayList<T> with Gson and passes it to
 * onList. Each constructor records the stack at creation, so handleData can log where the callback
 * was built next to the response, and can dump that whole stack on a Gson error. Unlike
 * ObjectApiCallback, a missing key is only logged: neither onList nor onFailure runs.
 */
package com.nortatia.upup.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.lidroid.xutils.util.LogUtils;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供一个更方便的json解析的Callback类，使用泛型来解决运行时类型丢失的问题。
 *
 * @param <T> 泛型,对应json数组的数据类型
 */
public abstract class ListApiCallback<T> extends ApiStringCallback {
    private String apiName;
    private Throwable creationTrace;
    private StackTraceElement[] stackTrace;

    private String jsonKey;
    private Gson gson = new Gson();
    /**
     * This is a raw TypeToken, so its getType() must describe an ArrayList of the element type,
     * since the result is assigned to ArrayList<T>.
     */
    private TypeToken typeToken;

    /**
     * 例如：如果json数据是list类型用到{@link ListApiCallback}另外用到泛型，ArrayList<User> ，类型就是
     * new TypeToken<ArrayList<User>>() {}
     *
     * @param typeToken new TypeToken<ArrayList<User>>() {}
     */
    public ListApiCallback(TypeToken typeToken, String jsonKey) {
        this.typeToken = typeToken;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ListApiCallback(Object bindTargetHost, TypeToken typeToken, String jsonKey) {
        super(bindTargetHost);
        this.typeToken = typeToken;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ListApiCallback(int rate, TypeToken typeToken, String jsonKey) {
        super(rate);
        this.typeToken = typeToken;
        this.jsonKey = jsonKey;
        captureStack();
    }

    public ListApiCallback(int rate, Object bindTargetHost, TypeToken typeToken, String jsonKey) {
        super(rate, bindTargetHost);
        this.typeToken = typeToken;
        this.jsonKey = jsonKey;
        captureStack();
    }

    private void captureStack() {
        creationTrace = new Throwable();
        stackTrace = creationTrace.getStackTrace();
    }

    /**
     * Takes the last path segment of the request URL and caches it. For a URL ending in
     * /api/get_list it returns get_list. split drops trailing empty strings, so a/b/ gives b.
     */
    public String getApiName() {
        if (apiName == null || apiName.equals("")) {
            String[] segments = getRequestUrl().split("/");
            apiName = segments[segments.length - 1];
        }
        return apiName;
    }

    public abstract void onList(ArrayList<T> t);

    @Override
    public void handleData(String response) {
        //解析时打印log
        try {
            if (stackTrace != null) {
                LogUtils.v("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
                // Only frame 3 of the creation stack is logged here; the full stack is printed
                // only when Gson fails.
                LogUtils.v(stackTrace[3].getClassName() + "    " + stackTrace[3].getFileName()
                        + "    " + stackTrace[3].getLineNumber() + "    " + stackTrace[3].getMethodName());
            }
            LogUtils.v(getRequestUrl() + " | " + response);
            LogUtils.v("&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");

            JSONObject baseJson = new JSONObject(response);
            // optJSONArray also returns null when the key exists but its value is not an array,
            // for example an object or JSON null.
            if (baseJson.optJSONArray(jsonKey) == null) {
                LogUtils.e("注意！！！！！！！！！Get json array error .key '"
                        + jsonKey + "' not found. TypeToken is " + typeToken.getType());
                return;
            }

            ArrayList<T> list = null;
            try {
                // Example: for {"items":[{"id":1},{"id":2}]} with jsonKey items and
                // TypeToken<ArrayList<User>>, Gson builds a list of two User objects.
                list = gson.fromJson(baseJson.optJSONArray(jsonKey).toString(), typeToken.getType()); //最有可能出错的地方
            } catch (Exception e) {
                e.printStackTrace();
                // Every constructor fills stackTrace, so after a Gson error this branch always
                // logs the creation stack and returns without calling onList.
                if (stackTrace != null) {
                    LogUtils.e("---------注意注意注意注意注意注意注意-----------");
                    for (int i = 0; i < stackTrace.length; i++) {
                        LogUtils.e(stackTrace[i].getClassName() + "    " + stackTrace[i].getFileName()
                                + "    " + stackTrace[i].getLineNumber() + "    " + stackTrace[i].getMethodName());
                    }
                    LogUtils.e("--------------------------------------------");
                    return;
                }
            }

            onList(list);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
