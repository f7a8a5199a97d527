/*
 * Bridge handler bound to `InformationWebViewActivity` whose `handle` does nothing at all: the
 * payload is ignored and the callback is never invoked, so the page gets no reply.
 */
package com.eldabex.etc.android.activity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class EmptyInfoWebJsHandler implements BridgeHandler {
    final InformationWebViewActivity activity;

    EmptyInfoWebJsHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
    }
}
