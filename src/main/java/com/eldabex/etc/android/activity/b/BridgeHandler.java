package com.eldabex.etc.android.activity.b;

/**
 * A native method that a page calls by name through {@link BridgeWebViewClient}; it answers the
 * page through the callback.
 */
public interface BridgeHandler {

    void handle(Object data, BridgeCallback callback);
}
