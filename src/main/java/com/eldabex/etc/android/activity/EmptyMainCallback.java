/*
 * Bridge handler for MainActivity whose handle ignores the incoming data and never invokes the
 * callback, so the page gets no reply from it.
 */
package com.eldabex.etc.android.activity;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class EmptyMainCallback implements BridgeHandler {
    final MainActivity activity;
    EmptyMainCallback(MainActivity activity){this.activity = activity;}

    @Override
    public void handle(Object data, BridgeCallback callback) {}
}
