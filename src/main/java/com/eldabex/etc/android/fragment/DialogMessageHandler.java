/*
 * Turns a JSON bridge message into a two-button confirm dialog whose buttons answer through the
 * same callback. The payload must carry type, msg, ok_text and cancel_text. Both button listeners
 * share one reply object and read ok_func or cancel_func from the payload only when clicked.
 */
package com.eldabex.etc.android.fragment;


import androidx.appcompat.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeHandler;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 弹窗提示 handler
 */
class DialogMessageHandler implements BridgeHandler {
    final BusinessFragment host;

    DialogMessageHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handle(Object data, BridgeCallback callback) {

        try {
            // getString throws on any missing key before show() is reached, so no dialog appears
            // and the callback is never called.
            JSONObject dialog = new JSONObject(data.toString());
            String type = dialog.getString("type");
            JSONObject json = new JSONObject();
            AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
            builder.setTitle("温馨提示");
            builder.setMessage(dialog.getString("msg"));
            builder.setPositiveButton(dialog.getString("ok_text"), new OkClickListener(this, json, dialog, callback));
            builder.setNegativeButton(dialog.getString("cancel_text"), new CancelClickListener(this, json, dialog, callback));
            host.hostCallback = builder;
            host.hostCallback.create().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
