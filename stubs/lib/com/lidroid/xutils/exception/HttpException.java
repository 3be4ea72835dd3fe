// Stand-in for xUtils' HttpException: a failed request, or an error code the server answered.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
