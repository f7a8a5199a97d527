/*
 * WebView client for the main activity that keeps every link inside the WebView and takes no
 * action when a page finishes.
 */
package com.eldabex.etc.android.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
    final MainActivity activity;

    MainWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load each URL itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }
}
