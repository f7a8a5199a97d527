/*
 * Runnable that evaluates the script in the client's WebView when run, handing the outcome to an
 * EvaluateJsCallback built around this task.
 */
package com.eldabex.etc.android.activity.b;

class EvaluateJsTask implements Runnable {


    EvaluateJsTask(BridgeWebViewClient _client, String _script, BridgeWebViewClient.StringCallback _callback) {
        client = _client;
        script = _script;
        callback = _callback;
    }

    @Override
    public void run() {
        client.webView.evaluateJavascript(script, new EvaluateJsCallback(this));

    }


    final BridgeWebViewClient client;

    final String script;

    final BridgeWebViewClient.StringCallback callback;


}
