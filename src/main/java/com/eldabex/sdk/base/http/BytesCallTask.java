/*
 * Runs a blocking POST for an HttpRequest on a worker thread and returns the raw response bytes.
 * HttpRequest.executeBytes wraps it in a FutureTask and waits on it. The body is built once and
 * logged under the params tag. It is then sent through a builder from the ResultDispatcher
 * singleton, carrying the request's tag and headers.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.client.RequestBuilder;
import com.eldabex.sdk.base.login.callback.ResultDispatcher;
import com.eldabex.sdk.base.log.Logger;

import java.util.concurrent.Callable;

class BytesCallTask implements Callable<byte[]> {
    final HttpRequest request;
    BytesCallTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public byte[] call() {
        String paramStr = request.buildBody();
        Logger.tag("params").log(paramStr);
        try {
            RequestBuilder builder = ResultDispatcher.getInstance().newPost(request.url);
            builder.setTag(request.tag);
            builder.setHeaders(request.headers);
            builder.setBody(paramStr);
            builder.prepare();
            byte[] bytes = builder.execute().getBytes();
            EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_END.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求结束");
            return bytes;
        } catch (Exception e) {
            // Any exception from building or executing the call ends here and is reported as a
            // NET_FAIL event, so the caller sees null rather than an exception.
            e.printStackTrace();
            EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_FAIL.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求失败");
        }
        return null;
    }
}
