/*
 * Runnable that reports a failure to the handler for the owner's request, passing no response and
 * a new ApiException built from that request.
 */
package com.eldabex.sdk.base.login.callback;

import com.eldabex.sdk.base.http.client.ApiException;

class ErrorTask implements Runnable {

    final Call owner;
    final ResponseHandler handler;

    ErrorTask(Call owner, ResponseHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onResponse(owner.request, null, new ApiException(owner.request));
    }
}
