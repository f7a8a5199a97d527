/*
 * Bridge handler bound to `NewWebViewActivity` that does nothing: the payload is dropped and the
 * callback is never invoked, so page script receives no reply.
 */
package com.eldabex.etc.android.activity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class EmptyWebJsHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    EmptyWebJsHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
    }
}
