package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class NoopJsHandler implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment host;

    NoopJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
        //no action
    }
}
