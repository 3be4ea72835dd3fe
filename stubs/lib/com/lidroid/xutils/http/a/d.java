// Stand-in for xUtils' RequestCallBack (obfuscated name d): told of a request's start, its answer or
// its failure, on the main thread.
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;

public abstract class d<T> {
    private String requestUrl;

    public d() {
    }

    public d(int rate) {
    }

    public d(Object userTag) {
    }

    public d(int rate, Object userTag) {
    }

    public void onStart() {
    }

    /** onSuccess */
    public abstract void a(com.lidroid.xutils.http.d<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    /** getRequestUrl */
    public String c() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
