/*
 * Forwards keyboard show and hide messages from the host to the page over the JavaScript bridge,
 * sending msg.arg1 as {"height": n}.
 */
package com.eldabex.etc.android.fragment;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class KeyboardHeightHandler extends Handler {
    final BusinessFragment host;

    KeyboardHeightHandler(BusinessFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any other message code is ignored.
        switch (msg.what) {
            // keyboard shown
            case 16:
                // If the host has no bridge yet, the message is dropped. The handler names must
                // match the ones the page registers, including their different capitalisation.
                if (host.bridge != null) {
                    JSONObject kbData = new JSONObject();
                    try {
                        kbData.put("height", msg.arg1);
                        host.bridge.callHandler("showKeyBoard", kbData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // keyboard hidden
            case 32:
                if (host.bridge != null) {
                    JSONObject kbData = new JSONObject();
                    try {
                        kbData.put("height", msg.arg1);
                        host.bridge.callHandler("hideKeyboard", kbData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
