/*
 * Receives the text result of a script run in the client's WebView and hands it to processQueue,
 * ignoring null and empty results.
 */
package com.eldabex.etc.android.activity.b;

class ScriptResultHandler implements BridgeWebViewClient.StringCallback {
    ScriptResultHandler(BridgeWebViewClient _client) {
        client = _client;

    }



    @Override
    public void onResult(String result) {
        if (result == null) return;
        if (result.length() == 0) return;
        client.processQueue(result);

    }

    final BridgeWebViewClient client;
}
