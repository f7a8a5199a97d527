/*
 * Launches the scanner screen for each bridge request and, when that screen returns, replies to
 * the stored callback. handleRequest must run first, since onActivityResult answers through the
 * callback it keeps; request code 102 links the two.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.view.scanner.SimpleScannerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarCodePlugin extends PluginBase {

  /**
   * Kept until the result arrives; a newer request replaces it, so only the latest caller is
   * answered.
   */
  private BridgeCallback callback;

  public BarCodePlugin(Activity activity) {
    super(activity);
  }

  @Override
  protected void handleRequest(JSONArray data, BridgeCallback callback) {
    this.callback = callback;
    Intent intent = new Intent(activity, SimpleScannerActivity.class);
    activity.startActivityForResult(intent, 102);
  }

  @Override
  public String getPluginName() {
    return "AresBarCodePlugin";
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK; other outcomes for 102 go to the error reply.
    if (requestCode == 102 && resultCode == -1) {
      String code = data.getStringExtra("result0");

      try {
        // A scan of "ABC" replies {"status":1,"msg":"success","data":{"CODE":"ABC"}}.
        JSONObject jsonData = new JSONObject();
        jsonData.put("CODE", code);

        JSONObject object = new JSONObject();
        object.put("status", 1);
        object.put("msg", "success");
        object.put("data", jsonData);
        callback.onResult(object);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if (requestCode == 102) {
      // A cancelled or failed scan is answered too, as the QR code plugin answers it.
      callback.onResult(Result2.error().toJsonObject());
    }
  }
}
