package com.eldabex.sdk.base.login.callback;

import com.eldabex.sdk.base.http.client.ApiException;
import com.eldabex.sdk.base.http.client.HttpCall;

public abstract class ResponseHandler {

    protected Object tag;
    protected boolean cancelled;

    /**
     * Receives the server response, or the error when the request failed.
     *
     * @param request request
     * @param result  server response
     * @param ex      error
     */
    public abstract void onResponse(HttpCall request, Response result, ApiException ex);

    /**
     * Progress update for a request.
     *
     * @param request  request
     * @param progress progress
     * @param total    the total length
     * @param id       id
     */
    public void onProgress(HttpCall request, int progress, int total, int id) {
    }
}
