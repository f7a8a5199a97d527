/*
 * Bridge handler that ignores its data and never answers the callback, so a page call under its
 * name has no effect.
 */
package com.eldabex.etc.android.fragment;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class NoopJsHandler implements BridgeHandler {
    final BusinessFragment host;

    NoopJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        //no action
    }
}
