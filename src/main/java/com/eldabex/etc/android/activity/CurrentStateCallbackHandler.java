/*
 * Bridge handler for `NewWebViewActivity` that ignores the incoming payload and always answers the
 * page at once with the integer 0.
 */
package com.eldabex.etc.android.activity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class CurrentStateCallbackHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    CurrentStateCallbackHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        // The held activity is never read here, so the reply does not depend on any page or
        // activity state.
        jsCallback.onResult(0);
    }
}
