// Stand-in for xUtils' RequestCallBack: told of a request's start, its answer or
// its failure, on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    private String requestUrl;

    public RequestCallBack() {
    }

    public RequestCallBack(int rate) {
    }

    public RequestCallBack(Object userTag) {
    }

    public RequestCallBack(int rate, Object userTag) {
    }

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
