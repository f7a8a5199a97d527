/*
 * Bridge handler that answers a height query with a fixed 0, whatever data arrives; no real
 * measurement is taken, unlike a lookup of the status_bar_height resource.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class WebViewStatusBarHandler implements BridgeHandler {

    final WebViewActivity activity;

    WebViewStatusBarHandler(WebViewActivity activity) {
        this.activity = activity;
    }

//        获取标题栏高度
    @Override
    public void handle(Object data, BridgeCallback callback) {
        callback.onResult(0);
    }
}
