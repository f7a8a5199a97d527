package com.eldabex.etc.android.fragment;

import android.text.TextUtils;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

class LoadUrlJsHandler implements BridgeWebViewClient.BridgeHandler {
    final BusinessFragment host;

    LoadUrlJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeWebViewClient.BridgeCallback callback) {
        if(null!= this.host.webView){
            JSONObject params;
            try {
                params = new JSONObject(data.toString());
                String path = params.optString("url");
                if (!TextUtils.isEmpty(path) && path.startsWith("/"))
                    this.host.webView.loadUrl("https://www.app-host.example"+path.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
