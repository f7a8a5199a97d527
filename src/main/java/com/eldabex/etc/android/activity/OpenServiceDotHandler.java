/*
 * Bridge handler that opens `ServiceDotActivity` from `InformationWebViewActivity` on any call
 * from page script, ignoring the payload and sending no reply through the callback.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class OpenServiceDotHandler implements BridgeHandler {
    final InformationWebViewActivity activity;

    OpenServiceDotHandler(InformationWebViewActivity informationWebViewActivity) {
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        // The base context is used only to build the intent; the activity itself starts it.
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), ServiceDotActivity.class));
    }
}
