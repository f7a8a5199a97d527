package com.eldabex.sdk.base.http.client;

/**
 * A call that got no reply from the server (no connection, timeout, broken stream).
 */
public class ApiException extends Exception {
    public ApiException(HttpCall call) {
        super("网络请求失败");
    }
}
