package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

class OkClickListener implements DialogInterface.OnClickListener {

    final DialogMessageHandler owner;
    final JSONObject json;
    final JSONObject data;
    final BridgeWebViewClient.BridgeCallback callback;

    OkClickListener(DialogMessageHandler owner, JSONObject json, JSONObject data, BridgeWebViewClient.BridgeCallback callback) {
        this.owner = owner;
        this.json = json;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            json.put("func", data.getString("ok_func"));
            callback.respond(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
