package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.http.client.RequestBuilder;
import com.eldabex.sdk.base.login.callback.Response;
import com.eldabex.sdk.base.login.callback.ResultDispatcher;
import com.google.gson.Gson;

import java.util.concurrent.Callable;

/**
 * Blocking POST run by HttpRequest.executeSync on a worker thread; returns the reply parsed to the
 * request's type, or null when the request fails.
 */
class SyncBodyTask implements Callable {
    final HttpRequest request;

    SyncBodyTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public Object call() {
        try {
            RequestBuilder builder = ResultDispatcher.getInstance().newPost(request.url);
            builder.setTag(request.tag);
            builder.setHeaders(request.headers);
            builder.setBody(request.buildBody());
            builder.prepare();
            Response response = builder.execute();
            if (!response.isSuccess()) {
                return null;
            }
            String text = response.getBody();
            return request.responseType == String.class ? text : new Gson().fromJson(text, request.responseType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
