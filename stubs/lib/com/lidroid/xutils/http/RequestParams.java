// Stand-in for xUtils' RequestParams: the query string and body parameters of one request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<Object[]> queryStringParams = new ArrayList<>();
    private final List<Object[]> bodyParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new Object[] {name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[] {name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[] {name, file});
    }

    public List<Object[]> getQueryStringParams() {
        return queryStringParams;
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
