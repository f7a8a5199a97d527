/*
 * Answers a bridge query for one piece of device or app information named by the first request
 * element, replying with a Result2 object whose data holds the value. Unknown keys get no reply at
 * all. Any exception, such as a failed package lookup, is logged and also leaves the callback
 * unanswered.
 */
package app.bridge;

import android.app.Activity;
import android.os.Build;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.DeviceUtil;

import org.json.JSONArray;

public class DeviceInfoPlugin extends PluginBase {

  public DeviceInfoPlugin(Activity activity) {
    super(activity);
  }

  @Override
  public String getPluginName() {
    return "AresApplication";
  }

  @Override
  protected void handleRequest(JSONArray data, BridgeCallback callback) {
    try {
      // toString lets a non-string first element still be compared, since a number becomes its
      // decimal text.
      String key = data.get(0).toString();
      Logger.tag("ares applcation plugin").log(key);

      if ("deviceModel".equals(key)) {
        callback.onResult(Result2.ok(Build.MODEL).toJsonObject());
      } else if ("ostype".equals(key)) {
        callback.onResult(Result2.ok("android").toJsonObject());
      } else if ("deviceName".equals(key)) {
        callback.onResult(Result2.ok(Build.DEVICE).toJsonObject());
      } else if ("deviceid".equals(key)) {
        callback.onResult(Result2.ok(DeviceUtil.getDeviceUuid(context)).toJsonObject());
      } else if ("systemVersion".equals(key)) {
        callback.onResult(Result2.ok(Build.VERSION.RELEASE).toJsonObject());
      } else if ("appID".equals(key)) {
        // appID, gpsLatLngAccuracy and gpsPlace reply with the key name itself as the value rather
        // than a looked-up value.
        callback.onResult(Result2.ok("appID").toJsonObject());
      } else if ("appVersion".equals(key)) {
        String appVersion = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), 0).versionName;
        callback.onResult(Result2.ok(appVersion).toJsonObject());
      } else if ("gpsLatLngAccuracy".equals(key)) {
        callback.onResult(Result2.ok("gpsLatLngAccuracy").toJsonObject());
      } else if ("gpsPlace".equals(key)) {
        callback.onResult(Result2.ok("gpsPlace").toJsonObject());
      }else if("allInfo".equals(key)){
        // Gson serializes the DeviceInfo2 fields, so data becomes an object with osType,
        // deviceName and model.
        callback.onResult(Result2.ok(DeviceInfo2.collectDeviceInfo()).toJsonObject());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Holder for the allInfo reply. Gson serializes by field, so its private fields reach the JSON
   * without any getters.
   */
  private static class DeviceInfo2{
    public void setModel(String model) {
      this.model = model;
    }

    public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
    }

    public void setOsType(String osType) {
      this.osType = osType;
    }

    private String osType;
    private String deviceName;
    private String model;

    public static DeviceInfo2 collectDeviceInfo(){
      DeviceInfo2 info = new DeviceInfo2();
      info.setDeviceName(android.os.Build.DEVICE);
      info.setOsType("android");
      info.setModel(Build.MODEL);
      return info;
    }
  }
}
