/*
 * BridgeWebViewClient subclass that passes its context, activity, error layout, WebView and
 * default handler unchanged to the superclass, and also keeps a reference to the owning
 * BusinessFragment.
 */
package com.eldabex.etc.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class WebViewBridge extends BridgeWebViewClient {
    final BusinessFragment host;

    WebViewBridge(BusinessFragment host, Context context, Activity activity, LinearLayout errorLayout, WebView webView, BridgeHandler defaultHandler) {
        super(context, activity, errorLayout, webView, defaultHandler);
        this.host = host;
    }
}
