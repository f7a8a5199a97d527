/*
 * Entry point for page-initiated HTTP requests in `NewWebViewActivity`: a `JSONArray` payload is
 * handed to `JsBridgeRequestThread`, and any other payload only shows a short toast about a bad
 * parameter format.
 */
package com.eldabex.etc.android.activity;

import android.widget.Toast;


import org.json.JSONArray;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class JsBridgeDispatchHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    JsBridgeDispatchHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        if (obj instanceof JSONArray) {
            // `runOnUiThread` calls the object's `run` method on the UI thread; the `Thread`
            // itself is never started here.
            this.activity.runOnUiThread(new JsBridgeRequestThread(this, obj, jsCallback));
            return;
        }
        Toast.makeText(this.activity.getBaseContext(), "参数格式不正确", 0).show();
    }
}
