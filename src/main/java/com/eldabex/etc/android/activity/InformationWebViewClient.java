package com.eldabex.etc.android.activity;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldabex.etc.android.activity.b.JsBridge;

class InformationWebViewClient extends JsBridge {
    final InformationWebViewActivity activity;

    InformationWebViewClient(InformationWebViewActivity informationWebViewActivity, Context context, Activity hostActivity, LinearLayout linearLayout, WebView webView, JsBridge.JsHandler jsHandler) {
        super(context, hostActivity, linearLayout, webView, jsHandler);
        this.activity = informationWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.JsBridge, android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.scaleImages();
    }
}
