package com.eldabex.sdk.base.http.client;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;

import java.io.IOException;

/**
 * One call of a request on the HTTP client; it can be run once, either way.
 */
public class HttpCall {
    private final Call call;

    HttpCall(Call call) {
        this.call = call;
    }

    public void enqueue(Callback callback) {
        call.enqueue(callback);
    }

    com.squareup.okhttp.Response execute() throws IOException {
        return call.execute();
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }
}
