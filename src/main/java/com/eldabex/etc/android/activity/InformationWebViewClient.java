/*
 * Web client for `InformationWebViewActivity` that keeps the bridge client's behaviour and, after
 * each page finishes loading, asks the activity to scale the page's images.
 */
package com.eldabex.etc.android.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class InformationWebViewClient extends BridgeWebViewClient {
    final InformationWebViewActivity activity;

    InformationWebViewClient(InformationWebViewActivity informationWebViewActivity, Context context, Activity hostActivity, LinearLayout linearLayout, WebView webView, BridgeHandler jsHandler) {
        super(context, hostActivity, linearLayout, webView, jsHandler);
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeWebViewClient, android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        // The base call comes first, so whatever the bridge client does on page finish is done
        // before `scaleImages` works on the loaded page.
        super.onPageFinished(webView, str);
        this.activity.scaleImages();
    }
}
