package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

/**
 * Bridge handler for the main page that takes no action.
 */
class EmptyMainCallback implements BridgeWebViewClient.BridgeHandler {
    final MainActivity activity;
    EmptyMainCallback(MainActivity activity){this.activity = activity;}

    @Override
    public void onAction(Object data, BridgeWebViewClient.BridgeCallback callback) {}
}
