package com.eldabex.etc.android.fragment;

import android.util.Log;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class FinishJsHandler implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment host;

    FinishJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        host.activity.finish();
    }
}
