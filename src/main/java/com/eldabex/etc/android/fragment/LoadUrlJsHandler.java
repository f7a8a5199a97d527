/*
 * Bridge handler that lets the page move the host WebView to another path on the fixed app host.
 */
package com.eldabex.etc.android.fragment;

import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class LoadUrlJsHandler implements BridgeHandler {
    final BusinessFragment host;

    LoadUrlJsHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {
        if(null!= this.host.webView){
            JSONObject params;
            try {
                params = new JSONObject(data.toString());
                String path = params.optString("url");
                // Only non-empty paths starting with "/" are loaded, appended to the host;
                // "/a.html" becomes the host followed by "/a.html". Other values and unparsable
                // data are ignored, and the callback is never answered.
                if (!TextUtils.isEmpty(path) && path.startsWith("/"))
                    this.host.webView.loadUrl("https://www.app-host.example"+path.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
