package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class FinishListener implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment fragment;

    FinishListener(BusinessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object data, BridgeWebViewClient.BridgeCallback callback) {
        fragment.activity.finish();
    }
}
