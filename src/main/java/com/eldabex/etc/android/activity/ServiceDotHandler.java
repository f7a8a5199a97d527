/*
 * Handles a bridge call from the web page by starting ServiceDotActivity from MainActivity; it
 * ignores the incoming data and never answers the callback.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;


class ServiceDotHandler implements BridgeHandler {

    final MainActivity activity;

    ServiceDotHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(final Object data, final BridgeCallback callback) {
        activity.startActivity(new Intent(activity.getBaseContext(),ServiceDotActivity.class));
    }
}
