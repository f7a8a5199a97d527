package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class ZeroResultJsHandler implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment host;

    ZeroResultJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
        callback.respond(0);
    }
}
