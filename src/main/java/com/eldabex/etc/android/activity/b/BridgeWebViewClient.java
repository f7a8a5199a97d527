package com.eldabex.etc.android.activity.b;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewClient that carries messages between the page and named native handlers.
 * <p/>
 * The page side (assets/WebViewJavascriptBridge.js, injected when a page has loaded) queues each
 * call {handlerName, data, callbackId} and loads wvjbscheme://__WVJB_QUEUE_MESSAGE__; the client then
 * fetches the queue, runs the registered handler on the UI thread and sends the handler's answer
 * back as {responseId, responseData}. A call without a handler name goes to the default handler;
 * a name that nothing registered is answered with the bridge's own error.
 */
public class BridgeWebViewClient extends WebViewClient {

    private static final String TAG = "BridgeWebViewClient";
    private static final String SCHEME = "wvjbscheme://";
    private static final String QUEUE_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String BRIDGE_LOADED = "__BRIDGE_LOADED__";
    private static final String BRIDGE_SCRIPT = "WebViewJavascriptBridge.js";

    final Context context;
    final Activity activity;
    final WebView webView;
    private final BridgeHandler defaultHandler;
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /** Messages to the page wait here until its bridge is loaded. */
    private List<EvalRequest> startupQueue = new ArrayList<>();

    /** Gets the result of a script run in the page. */
    public interface StringCallback {
        void onResult(String result);
    }

    /** One message to the page: a handler call, or the answer to one of the page's calls. */
    class EvalRequest {
        String handlerName;
        Object data;
        String responseId;
        Object responseData;
    }

    /**
     * @param layout the screen's overlay over the page; the screens show and hide it themselves
     */
    public BridgeWebViewClient(Context context, Activity activity, LinearLayout layout, WebView webView, BridgeHandler defaultHandler) {
        this.context = context;
        this.activity = activity;
        this.webView = webView;
        this.defaultHandler = defaultHandler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the handler that the page registered under this name. */
    public void callHandler(String handlerName, Object data) {
        EvalRequest request = new EvalRequest();
        request.handlerName = handlerName;
        request.data = data;
        queueMessage(request);
    }

    void queueMessage(EvalRequest request) {
        if (startupQueue != null) {
            startupQueue.add(request);
        } else {
            dispatchMessage(request);
        }
    }

    private void dispatchMessage(EvalRequest request) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", request.handlerName);
            message.put("data", request.data);
            message.put("responseId", request.responseId);
            message.put("responseData", request.responseData);
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
            return;
        }
        executeJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ")", null);
    }

    /** Runs the page's calls, as fetched from its queue. */
    void processQueue(String queue) {
        JSONArray messages;
        try {
            messages = new JSONArray(queue);
        } catch (JSONException e) {
            Log.e(TAG, "bad message queue: " + queue, e);
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) continue;
            String handlerName = message.optString("handlerName", null);
            BridgeCallback callback = new ValueCallback2(this, message.optString("callbackId", null));
            BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
            if (handler == null) {
                callback.onResult(noHandlerError(handlerName));
                continue;
            }
            handler.handle(message.opt("data"), callback);
        }
    }

    private static JSONObject noHandlerError(String handlerName) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", 0);
            error.put("message", "没有注册的方法: " + handlerName);
        } catch (JSONException e) {
            Log.e(TAG, "error not built", e);
        }
        return error;
    }

    private void flushMessageQueue() {
        executeJavascript("WebViewJavascriptBridge._fetchQueue()", new ScriptResultHandler(this));
    }

    /** Runs the script in the page on the UI thread; the callback, if any, gets its string result. */
    public void executeJavascript(String script, StringCallback callback) {
        activity.runOnUiThread(new EvaluateJsTask(this, script, callback));
    }

    private void injectBridge() {
        try (InputStream in = context.getAssets().open(BRIDGE_SCRIPT)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            executeJavascript(out.toString("UTF-8"), null);
        } catch (IOException e) {
            Log.e(TAG, "bridge script not loaded", e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(SCHEME)) {
            if (url.contains(QUEUE_MESSAGE)) {
                flushMessageQueue();
            } else if (url.contains(BRIDGE_LOADED)) {
                injectBridge();
            }
            return true;
        }
        if (url.startsWith("tel:")) {
            new AlertDialog.Builder(context)
                    .setMessage(url.substring(4))
                    .setPositiveButton("呼叫", new DialPhoneListener(this, url))
                    .setNegativeButton("取消", new DismissListener(this))
                    .show();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectBridge();
        if (startupQueue != null) {
            List<EvalRequest> queued = startupQueue;
            startupQueue = null;
            for (EvalRequest request : queued) {
                dispatchMessage(request);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
