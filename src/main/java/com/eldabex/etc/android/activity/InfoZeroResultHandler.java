/*
 * Bridge handler for `InformationWebViewActivity` that ignores the payload and replies at once
 * with the integer 0; the held activity is not used.
 */
package com.eldabex.etc.android.activity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class InfoZeroResultHandler implements BridgeHandler {
    final InformationWebViewActivity activity;

    InfoZeroResultHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        jsCallback.onResult(0);
    }
}
