/*
 * Bridge handler that closes MainActivity when page script calls it; it logs an error-level marker
 * first and never uses the data or the callback, so the page gets no reply.
 */
package com.eldabex.etc.android.activity;

import android.util.Log;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class MainFinishHandler implements BridgeHandler {

    final MainActivity activity;

    MainFinishHandler(MainActivity activity) {
        this.activity = activity;
    }

//        finish
    @Override
    public void handle(Object data, BridgeCallback callback) {
        Log.e("TAG-------------->>>>>>","jsbridge");
        activity.finish();
    }
}
