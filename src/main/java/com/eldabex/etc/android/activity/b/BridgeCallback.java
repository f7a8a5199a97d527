package com.eldabex.etc.android.activity.b;

/**
 * Carries a handler's answer back to the page call that it belongs to.
 */
public interface BridgeCallback {

    void onResult(Object data);
}
