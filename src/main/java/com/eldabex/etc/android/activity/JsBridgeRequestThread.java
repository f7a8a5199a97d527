/*
 * Turns a bridge payload into a POST request and routes the reply back to the page. The payload
 * array holds an unused first entry, the URL at index 1 and the JSON body at index 2. Before
 * sending, the body gets an empty `signGps` field. `JsonResponseCallback` receives the response
 * and reads this object's callback field.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.sdk.base.http.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.Result2;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class JsBridgeRequestThread extends Thread {
    final BridgeCallback callback;
    final Object data;
    final JsBridgeDispatchHandler dispatcher;

    JsBridgeRequestThread(JsBridgeDispatchHandler jsBridgeDispatchHandler, Object obj, BridgeCallback jsCallback) {
        this.dispatcher = jsBridgeDispatchHandler;
        this.data = obj;
        this.callback = jsCallback;
    }

    @Override
    public void run() {
        try {
            JSONArray args = (JSONArray) this.data;
            // An array shorter than three entries makes `get` throw `JSONException`; that is only
            // printed, so the page gets no reply.
            String url = args.get(1).toString();
            args.get(0).toString();
            String body = args.get(2).toString();
            // An empty URL is answered at once with `Result2`'s error object and no request is
            // made.
            if (StringUtils.isEmpty(url)) {
                this.callback.onResult(Result2.error().toJsonObject());
                return;
            }
            try {
                JSONObject json = new JSONObject(body);
                // A body that is not a JSON object fails to parse and is sent exactly as given.
                json.put("signGps", "");
                body = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Request request = Request.create(this.dispatcher.activity.getBaseContext(), String.class);
            request.setUrl(url);
            request.setBody(body);
            request.post(new JsonResponseCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
