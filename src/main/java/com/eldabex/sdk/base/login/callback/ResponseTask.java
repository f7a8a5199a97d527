/*
 * Runnable that delivers a finished call: it passes the owner's request, plus the stored response
 * and error exactly as given, to the handler's onResponse on whichever thread runs it.
 */
package com.eldabex.sdk.base.login.callback;

import com.eldabex.sdk.base.http.client.ApiException;

class ResponseTask implements Runnable {

    final Call owner;
    final ResponseHandler handler;
    final Response response;
    final ApiException error;

    ResponseTask(Call owner, ResponseHandler handler, Response response, ApiException error) {
        this.owner = owner;
        this.handler = handler;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        handler.onResponse(owner.request, response, error);
    }
}
