/*
 * Turns the result of an HttpCall download into messages on the request's progressHandler. A
 * failure sends what 0 with an error text; a success sends what 3 with the response data.
 */
package com.eldabex.sdk.base.http;

import android.os.Message;

import com.eldabex.sdk.base.http.client.ApiException;
import com.eldabex.sdk.base.http.client.HttpCall;
import com.eldabex.sdk.base.login.callback.Response;
import com.eldabex.sdk.base.login.callback.ResponseHandler;

class DownloadCallback extends ResponseHandler {
    final HttpRequest request;

    DownloadCallback(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(HttpCall request1, Response response, ApiException e) {
        Message msg = request.progressHandler.obtainMessage();
        if (e != null) {
            e.printStackTrace();
            msg.what = 0;
            msg.arg1 = 0;
            msg.obj = e.getMessage();
            request.progressHandler.sendMessage(msg);
        } else {
            if (response.isSuccess()) {
                msg.what = 3;
                msg.obj = response.getData();
                // The response's offset is stored on the shared request as resumeOffset before the
                // handler is told of the success.
                request.resumeOffset = response.getOffset();
                request.progressHandler.sendMessage(msg);
            } else {
                // A fresh message is obtained here, so the one obtained at the top goes unsent on
                // this path.
                msg = request.progressHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = 0;
                msg.obj = "网络请求异常";
                request.progressHandler.sendMessage(msg);
            }
        }
    }
}
