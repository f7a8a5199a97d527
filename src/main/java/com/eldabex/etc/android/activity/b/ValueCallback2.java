package com.eldabex.etc.android.activity.b;

/**
 * Pairs a callback value with its script and passes both to the client as one EvalRequest.
 */
class ValueCallback2 implements BridgeWebViewClient.BridgeCallback {


    ValueCallback2(BridgeWebViewClient _client, String _script) {
        client = _client;
        script = _script;
    }


    @Override
    public void onValue(Object param) {
        BridgeWebViewClient.EvalRequest req = client.new EvalRequest();
        req.script = script;
        req.value = param;
        BridgeWebViewClient.access$2200(this.client, req);

    }

    final BridgeWebViewClient client;

    final String script;


}
