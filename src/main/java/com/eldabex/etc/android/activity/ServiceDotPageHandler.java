/*
 * Bridge handler that opens ServiceDotActivity when the web page calls it. It ignores the payload
 * and never answers through the JS callback.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class ServiceDotPageHandler implements BridgeHandler {

    final NewWebViewActivity activity;

    ServiceDotPageHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, BridgeCallback jsCallback) {
        Intent intent = new Intent(activity.getBaseContext(), ServiceDotActivity.class);
        activity.startActivity(intent);
    }
}
