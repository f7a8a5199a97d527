/*
 * Wraps whichever of three call kinds started a request (an HttpCall, an OkHttp Call or a file
 * DownloadRequest), so callers can ask one object whether it has finished.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.http.async.DownloadRequest;
import com.eldabex.sdk.base.http.client.HttpCall;

import java.io.File;

public class CallHandle {
    /**
     * Each constructor sets just one of these three fields; isFinished checks them in the order
     * okCall, downloadRequest, call.
     */
    private HttpCall call = null;
    private com.squareup.okhttp.Call okCall = null;
    private DownloadRequest<File> downloadRequest = null;

    public CallHandle(HttpCall call) {
        this.call = call;
    }

    public CallHandle(com.squareup.okhttp.Call call) {
        this.okCall = call;
    }

    public CallHandle(DownloadRequest<File> downloadRequest) {
        this.downloadRequest = downloadRequest;
    }

    public boolean isFinished() {
        if (okCall != null) {
            return okCall.isExecuted();
        }
        if (downloadRequest !=  null) {
            return downloadRequest.isDone();
        }
        // An HttpCall counts as finished once it has run, as an OkHttp call does.
        return call.isExecuted();
    }
}
