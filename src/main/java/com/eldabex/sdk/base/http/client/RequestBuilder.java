package com.eldabex.sdk.base.http.client;

import com.eldabex.sdk.base.config.HttpClient2;
import com.eldabex.sdk.base.login.callback.Call;
import com.eldabex.sdk.base.login.callback.Response;
import com.eldabex.sdk.base.login.callback.ResponseHandler;
import com.eldabex.sdk.base.login.callback.ResultDispatcher;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.util.Map;

/**
 * Builds one request for ResultDispatcher's client and runs it, on a worker thread with the
 * result handed to a ResponseHandler on the main thread (enqueue), or blocking (execute).
 */
public class RequestBuilder {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final ResultDispatcher dispatcher;
    private final String method;
    private final Request.Builder builder = new Request.Builder();
    private RequestBody body;

    public RequestBuilder(ResultDispatcher dispatcher, String method, String url) {
        this.dispatcher = dispatcher;
        this.method = method;
        builder.url(url);
    }

    public void setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
    }

    public void setTag(Object tag) {
        builder.tag(tag);
    }

    public void setBody(String text) {
        body = RequestBody.create(JSON, text);
    }

    public void setMultipart(MultipartBody multipart) {
        body = multipart.build();
    }

    /** Names the app to the server by the key the application started the SDK with. */
    public void prepare() {
        builder.header("APP_KEY", HttpClient2.appKey);
    }

    public HttpCall enqueue(ResponseHandler handler) {
        HttpCall call = newCall();
        new Call(call, handler).start();
        return call;
    }

    public Response execute() throws IOException {
        return new Response(newCall().execute());
    }

    private HttpCall newCall() {
        return new HttpCall(dispatcher.client().newCall(builder.method(method, body).build()));
    }
}
