/*
 * Opens CaptureActivity for a scan and answers JS from onActivityResult. The callback is kept in a
 * field between the start and the result.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.eldabex.etc.zxing.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class QrCodePlugin extends PluginBase {
    /**
     * Result code 102 marks the scan result as belonging to this plugin.
     */
    private int requestCode = 102;
    private BridgeCallback callback;

    public QrCodePlugin(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        this.callback = callback;
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different requestCode, null data, or data without "scan_result" all take the else
        // branch and send Result2.error().
        if (requestCode == this.requestCode && data != null && data.hasExtra("scan_result")) {
            try {
                JSONObject object = new JSONObject();
                object.put("status", 1);
                object.put("msg", "success");
                object.put("data", data.getStringExtra("scan_result"));
                callback.onResult(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            callback.onResult(Result2.error().toJsonObject());
        }
    }

    @Override
    public String getPluginName() {
        return "AresQRCodePlugin";
    }

}
