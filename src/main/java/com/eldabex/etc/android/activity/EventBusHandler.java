package com.eldabex.etc.android.activity;

import org.greenrobot.eventbus.EventBus;

import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.b.JsBridge;

class EventBusHandler implements JsBridge.JsHandler {

    final NewWebViewActivity activity;

    EventBusHandler(NewWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object o, JsBridge.JsCallback jsCallback) {
        EventBus.getDefault().post(new NamedValue("5", o));
    }
}
