/*
 * Bridge handler that ignores both the incoming data and the callback, so the caller's
 * BridgeCallback is never invoked.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class EmptyResultCallback implements BridgeHandler {
    final MyFragment parent;
    EmptyResultCallback(MyFragment parent) { this.parent = parent; }
    @Override
    public void handle(Object data, BridgeCallback function) { }
}
