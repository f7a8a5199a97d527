/*
 * Bridge handler that republishes whatever data the page sends as a sticky NamedValue tagged "5"
 * on the default EventBus. Subscribers registered later still receive it. The bridge callback is
 * not answered.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.NamedValue;

import org.greenrobot.eventbus.EventBus;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class WebViewEventForwarder implements BridgeHandler {

    final WebViewActivity webViewActivity;

    WebViewEventForwarder(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        EventBus.getDefault().postSticky(new NamedValue("5", data));
    }
}
