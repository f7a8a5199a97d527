/*
 * Handles the upload reply for FileUploadPlugin, always answering through the plugin's callback
 * field. A non-empty body is parsed and forwarded. An empty body gives status "0" "error", and a
 * failure gives status "0" with the failure message.
 */
package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.util.StringUtils;

class UploadCallback extends ResponseCallback<String> {

    final FileUploadPlugin plugin;

    UploadCallback(FileUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(String response) {
        // A non-empty body that is not a JSON object prints the exception and sends no reply.
        if (StringUtils.isNotEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // plugin.callback is read at reply time, so it is whichever callback the latest
                // handleRequest stored.
                plugin.callback.onResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            JSONObject object = new JSONObject();
            try {
                object.put("status", "0");
                object.put("msg", "error");
                plugin.callback.onResult(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", "0");
            // Only the message is forwarded; errorCode is not included.
            object.put("msg", msg);
            plugin.callback.onResult(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
