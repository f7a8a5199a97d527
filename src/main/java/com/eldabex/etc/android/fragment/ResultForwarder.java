package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class ResultForwarder implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment fragment;

    ResultForwarder(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object data, BridgeWebViewClient.BridgeCallback callback) {
        if (fragment.callback != null)
            fragment.callback.onResult(data);
    }
}
