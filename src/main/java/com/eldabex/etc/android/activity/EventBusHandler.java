/*
 * Bridge handler that posts whatever object the web page sends to the default EventBus, wrapped in
 * a NamedValue tagged "5". It never invokes the JS callback.
 */
package com.eldabex.etc.android.activity;

import org.greenrobot.eventbus.EventBus;

import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class EventBusHandler implements BridgeHandler {

    final NewWebViewActivity activity;

    EventBusHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, BridgeCallback jsCallback) {
        EventBus.getDefault().post(new NamedValue("5", o));
    }
}
