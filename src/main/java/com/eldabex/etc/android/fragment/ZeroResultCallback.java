/*
 * Bridge handler that ignores its input and at once answers the caller's BridgeCallback with the
 * integer 0.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class ZeroResultCallback implements BridgeHandler{
    final MyFragment parent;
    ZeroResultCallback(MyFragment parent) { this.parent = parent; }
    @Override
    public void handle(Object data, BridgeCallback function) {
        function.onResult(0);
    }
}
