package com.eldabex.etc.android.activity.b;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the page's side of the bridge, since the WebView runs no script under Robolectric: a call
 * is queued, announced through the bridge's URL and handed over when the bridge fetches the queue;
 * the answer is the message that the bridge sends back into the page.
 */
public class BridgePage {

    /** Calls a handler as the page's WebViewJavascriptBridge.callHandler does; gives the answer. */
    public static Object call(WebView webView, String handlerName, Object data) throws Exception {
        send(webView, handlerName, data);
        return answer(webView);
    }

    /** Waits for the bridge to answer the call sent last; gives the answer. */
    public static Object answer(WebView webView) throws Exception {
        ShadowWebView page = shadowOf(webView);
        long end = System.currentTimeMillis() + 10000;
        while (!page.getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._handleMessageFromNative(")
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String script = page.getLastEvaluatedJavascript();
        String json = (String) new JSONTokener(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'))).nextValue();
        JSONObject answer = new JSONObject(json);
        if (!"cb_1".equals(answer.optString("responseId"))) throw new AssertionError("no answer to the call: " + json);
        return answer.opt("responseData");
    }

    /** Queues the call and hands it to the bridge, without waiting for an answer. */
    public static ShadowWebView send(WebView webView, String handlerName, Object data) throws Exception {
        ShadowWebView page = shadowOf(webView);
        page.getWebViewClient().onPageFinished(webView, webView.getUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_1");
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(new JSONArray().put(message).toString()));
        return page;
    }
}
