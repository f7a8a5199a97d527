/*
 * Bridge handler that always replies with the integer 0, whatever data the page sends; the
 * activity reference is stored but not read here.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class MainZeroResultHandler implements BridgeHandler {

    final MainActivity activity;

    MainZeroResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        callback.onResult(0);
    }
}
