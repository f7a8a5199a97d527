/*
 * Bridge handler that finishes WebViewActivity when page script calls it; it logs an error-level
 * marker and sends no reply through the callback.
 */
package com.eldabex.etc.android.activity;

import android.util.Log;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class WebViewFinishHandler implements BridgeHandler {

    final WebViewActivity activity;

    WebViewFinishHandler(WebViewActivity activity) {
        this.activity = activity;
    }

//        finish
    @Override
    public void handle(Object data, BridgeCallback callback) {
        Log.e("TAG-------------->>>>>>","jsbridge");
        activity.finish();
    }
}
