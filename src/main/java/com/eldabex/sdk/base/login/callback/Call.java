package com.eldabex.sdk.base.login.callback;

import com.eldabex.sdk.base.http.client.HttpCall;
import com.squareup.okhttp.Callback;

import java.io.IOException;

/**
 * Runs an HttpCall on the client's worker thread and posts its outcome to the ResponseHandler on
 * the main thread: the reply, read whole, or the error when none came.
 */
public class Call implements Callback {
    final HttpCall request;
    private final ResponseHandler handler;

    public Call(HttpCall request, ResponseHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    public void start() {
        request.enqueue(this);
    }

    @Override
    public void onFailure(com.squareup.okhttp.Request okRequest, IOException e) {
        ResultDispatcher.getInstance().handler.post(new ErrorTask(this, handler));
    }

    @Override
    public void onResponse(com.squareup.okhttp.Response okResponse) throws IOException {
        Response response;
        try {
            response = new Response(okResponse);
        } catch (IOException e) {
            ResultDispatcher.getInstance().handler.post(new ErrorTask(this, handler));
            return;
        }
        ResultDispatcher.getInstance().handler.post(new ResponseTask(this, handler, response, null));
    }
}
