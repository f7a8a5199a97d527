/*
 * Bridge handler that opens ServiceDotActivity from the web view, ignoring the data and callback
 * it receives.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class ServiceDotOpenCallback implements BridgeHandler {
    final WebViewActivity activity;

    ServiceDotOpenCallback(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback bridgeCallback) {
        // The base context starts the activity, so the new screen does not depend on this
        // handler's arguments.
        this.activity.startActivity(new Intent(this.activity.getBaseContext(), ServiceDotActivity.class));
    }
}
