/*
 * A WebViewClient subclass with no overrides; its constructor keeps nothing from the WebView it is
 * given.
 */
package app.cache.config;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageWebViewClient extends WebViewClient {
    public PageWebViewClient(WebView mWebView) {
    }
}
