package com.eldabex.etc.android.activity.b;

/**
 * Answers one page call: pairs the handler's value with the call's callback id (script) and
 * passes both to the client as one EvalRequest.
 */
class ValueCallback2 implements BridgeCallback {


    ValueCallback2(BridgeWebViewClient _client, String _script) {
        client = _client;
        script = _script;
    }


    @Override
    public void onResult(Object param) {
        BridgeWebViewClient.EvalRequest req = client.new EvalRequest();
        req.responseId = script;
        req.responseData = param;
        client.queueMessage(req);

    }

    final BridgeWebViewClient client;

    final String script;


}
