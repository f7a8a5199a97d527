/*
 * Lets page script close `NewWebViewActivity`: every call, whatever its payload, logs a marker at
 * error level and then finishes the activity.
 */
package com.eldabex.etc.android.activity;

import android.util.Log;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class FinishNewWebJsHandler implements BridgeHandler {
    final NewWebViewActivity activity;

    FinishNewWebJsHandler(NewWebViewActivity newWebViewActivity) {
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeHandler
    public void handle(Object obj, BridgeCallback jsCallback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        // No result is sent through the callback before the activity finishes.
        this.activity.finish();
    }
}
