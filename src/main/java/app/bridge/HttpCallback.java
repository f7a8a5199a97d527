/*
 * Relays the result of HttpRequestPlugin's POST: a successful body is parsed into a JSON object
 * and passed to the bridge callback, and a failure sends Result2.error().
 */
package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class HttpCallback extends ResponseCallback<String> {

    final HttpRequestPlugin plugin;
    final BridgeCallback callback;

    HttpCallback(HttpRequestPlugin plugin, BridgeCallback callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // An empty body, or one that is not a JSON object, leads to no callback at all.
        if (StringUtils.isNotEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                callback.onResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        callback.onResult(Result2.error().toJsonObject());
    }
}
