/*
 * Bridge handler that ignores the incoming data and always answers the page's callback with the
 * integer 0.
 */
package com.eldabex.etc.android.fragment;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class ZeroResultJsHandler implements BridgeHandler {
    final BusinessFragment host;

    ZeroResultJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        callback.onResult(0);
    }
}
