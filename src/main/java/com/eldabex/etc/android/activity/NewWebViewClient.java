/*
 * Web client for `NewWebViewActivity` built on the bridge client. On every page start it records
 * the URL in the activity and sets `finishOnBack` only for the apply-success page. On market pages
 * it also hides the loading view. Navigation to the two payment-app URL schemes is handed to an
 * external app. Pay-gateway pages are reloaded in place with a fixed Referer header, and
 * everything else falls back to the bridge client.
 */
package com.eldabex.etc.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.utils.StatUtil;

import java.util.HashMap;
import java.util.Map;

class NewWebViewClient extends BridgeWebViewClient {
    final NewWebViewActivity activity;

    NewWebViewClient(NewWebViewActivity newWebViewActivity, Context context, Activity hostActivity, LinearLayout linearLayout, WebView webView, BridgeHandler jsHandler) {
        super(context, hostActivity, linearLayout, webView, jsHandler);
        this.activity = newWebViewActivity;
    }

    @Override // com.eldabex.etc.android.activity.b.BridgeWebViewClient, android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        this.activity.currentUrl = str;
        // The flag is reset to false for any other URL, so it holds only while the success page is
        // the one loading.
        if (str.contains("portal.example/pages/apply/ApplySuccess")) {
            this.activity.finishOnBack = true;
        } else {
            this.activity.finishOnBack = false;
        }
        // The null check allows this to run before the loading view exists.
        if (str.contains("rw-market-base") && this.activity.loadingView != null) {
            this.activity.loadingView.setVisibility(8);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every certificate error cancels the load, so such a page never continues.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        this.activity.currentUrl = str;
        // A matching URL is opened with a VIEW intent; if no app can take it, the exception is
        // printed and handling falls through to the base client.
        if (str.startsWith("weixin://wap/pay?") || str.startsWith("alipays://platformapi/startApp?")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            StatUtil.logEvent("商城支付");
            try {
                this.activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (str.contains("wx.tenpay.com")) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("Referer", "http://" + "service.mall.example");
            // Returning true after `loadUrl` keeps the WebView from also loading the same URL
            // without the header.
            webView.loadUrl(str, hashMap);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
