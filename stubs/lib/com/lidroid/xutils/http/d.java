// Stand-in for xUtils' ResponseInfo (obfuscated name d): the body of a successful response.
package com.lidroid.xutils.http;

public class d<T> {
    /** result */
    public final T a;

    public d(T result) {
        a = result;
    }
}
