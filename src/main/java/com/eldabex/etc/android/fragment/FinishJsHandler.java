/*
 * Bridge handler that logs the call and finishes the host fragment's activity; it never answers
 * the JavaScript callback.
 */
package com.eldabex.etc.android.fragment;

import android.util.Log;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class FinishJsHandler implements BridgeHandler {
    final BusinessFragment host;

    FinishJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        Log.e("TAG-------------->>>>>>", "jsbridge");
        host.activity.finish();
    }
}
