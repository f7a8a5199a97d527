package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

/**
 * Bridge handler that accepts a call from the web page and does nothing.
 */
class EmptyWebCallback implements BridgeWebViewClient.BridgeHandler {
    final WebViewActivity activity;
    EmptyWebCallback(WebViewActivity activity){this.activity = activity;}

    @Override
    public void onAction(Object data, BridgeWebViewClient.BridgeCallback callback) {}

}
