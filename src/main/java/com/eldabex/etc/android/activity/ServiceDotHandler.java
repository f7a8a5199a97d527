package com.eldabex.etc.android.activity;

import android.content.Intent;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

class ServiceDotHandler implements BridgeWebViewClient.BridgeHandler {

    final MainActivity activity;

    ServiceDotHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleCall(final Object data, final BridgeWebViewClient.BridgeCallback callback) {
        activity.startActivity(new Intent(activity.getBaseContext(),ServiceDotActivity.class));
    }
}
