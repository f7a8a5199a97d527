/*
 * Positive-button handler for the bridge dialog: it writes the payload's ok_func into the shared
 * reply under "func" and returns the reply through the callback.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;


import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class OkClickListener implements DialogInterface.OnClickListener {

    final DialogMessageHandler owner;
    final JSONObject json;
    final JSONObject data;
    final BridgeCallback callback;

    OkClickListener(DialogMessageHandler owner, JSONObject json, JSONObject data, BridgeCallback callback) {
        this.owner = owner;
        this.json = json;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try {
            // A missing ok_func throws and skips the callback. There is no dismiss call here;
            // closing is left to AlertDialog's default button handling.
            json.put("func", data.getString("ok_func"));
            callback.onResult(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
