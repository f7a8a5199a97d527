/*
 * Bridge web client for WebViewActivity that records each URL being loaded in the activity's
 * currentUrl. It hides the activity's loading layout once a page whose URL contains
 * "rw-market-base" starts.
 */
package com.eldabex.etc.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BridgeHandler;

class PageTrackingWebClient extends BridgeWebViewClient {
    final WebViewActivity activity;

    PageTrackingWebClient(WebViewActivity activity, Context context, Activity activity1, LinearLayout linearLayout, WebView webView, BridgeHandler bridgeHandler) {
        super(context, activity1, linearLayout, webView, bridgeHandler);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // currentUrl is set before the base class decides on the load, so it holds the requested
        // URL whatever the base class returns.
        activity.currentUrl = url;
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        // The null check covers an activity that has no loading layout.
        if (url.contains("rw-market-base") && activity.loadingLayout != null) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
