package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.NamedValue;
import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Bridge handler that puts the web page's data on the default EventBus, tagged with the key "5".
 */
class WebViewEventForwarder implements BridgeWebViewClient.BridgeHandler {

    final WebViewActivity webViewActivity;

    WebViewEventForwarder(WebViewActivity webViewActivity) {
        this.webViewActivity = webViewActivity;
    }

    @Override
    public void onEvent(Object data, BridgeWebViewClient.BridgeCallback callback) {
        // The bridge callback is never invoked, so the page gets no reply.
        EventBus.getDefault().c(new NamedValue("5", data));
    }
}
