/*
 * Gets UploadRunnable's outcome on the handler's thread. Code 1 continues with the upload, code 2
 * reports a zip failure with status "0", and other codes are ignored.
 */
package app.bridge;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class UploadHandler extends Handler{
    final FileUploadPlugin plugin;

    UploadHandler(FileUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The upload request is started here, on the handler's thread, not the zipping
                // thread.
                plugin.uploadFile();
                break;
            case 2:
                JSONObject object = new JSONObject();
                try {
                    object.put("status", "0");
                    // The message says compression failed.
                    object.put("msg", "压缩失败");
                    plugin.callback.onResult(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
