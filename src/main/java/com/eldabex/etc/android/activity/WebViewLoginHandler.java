/*
 * Bridge handler that opens NewLoginActivity from the WebViewActivity's base context when page
 * script calls it; it ignores the data and never answers through the callback.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class WebViewLoginHandler implements BridgeHandler {

    final WebViewActivity activity;

    WebViewLoginHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        activity.startActivity(new Intent(activity.getBaseContext(), NewLoginActivity.class));
    }
}
