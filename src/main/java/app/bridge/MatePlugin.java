/*
 * Controls a device through PinPadModule for the JS page. handleRequest stores the module name
 * from args[0] and starts it at once if the device is already connected. Otherwise the start waits
 * until onStatus reports state 2, which sets deviceReady and posts startModule to the UI thread
 * through ModuleStartRunnable. Each start runs one helper operation and shows a GifDialog with a
 * matching animation, and onResume dismisses it. Results reach JS through the callback handed to
 * the helper.
 */
package app.bridge;

import com.eldabex.etc.R;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eldabex.basic.log.AppLogger;
import app.bridge.device.IdFileInstaller;
import app.bridge.device.PinPadModule;
import com.valravex.imateinterface.StatusListener;
import ui.widget.dialog.GifDialog;
import com.eldabex.etc.android.activity.b.BridgeCallback;

/**
 * 功能插件
 */
public class MatePlugin extends PluginBase implements StatusListener {
    //操作演示对话框
    private GifDialog dialog;
    //IMateHelper
    private PinPadModule helper;
    private JSONObject msgJson;
    private String module = "";
    private final String name = "AresMatePlugin";

    /**
     * Static, so all instances share it; it stays true until a status other than 2 arrives.
     */
    private static boolean deviceReady = false;

    public MatePlugin(Activity activity) {
        super(activity);
    }

    //启动功能模块
    final void startModule(){
        AppLogger.log(name, "roowoo+module+" + module);
        // Each known label calls one helper method and shows its gif; any other module string does
        // nothing and sends no reply.
        switch (module) {
            case "IDCard":
                //安装身份证文件
                new IdFileInstaller(context).installFiles();
                helper.startEncrypt();
                showDialogText("id_play.gif");
                break;
            case "BankCard":
                helper.startPinInput();
                showDialogText("mag_play.gif");
                break;
            case "PinPad":
                helper.startKeyLoad();
                showDialogText("password_play.gif");
                break;
            case "ICCard":
                helper.startReadSerial();
                showDialogText("ic_play.gif");
                break;
            case "FingerPrint":
                helper.startDownloadKey();
                showDialogText("finger_play.gif");
                break;
        }
    }


    //隐藏对话框
    @Override
    public void onResume() {
        super.onResume();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showProgress() {
        if (dialog != null) {
            dialog.showLoading();
        }
    }

    @Override
    protected void handleRequest(JSONArray args, BridgeCallback callback) {
        AppLogger.log("roowoo", "+module+" + name);
        // The dialog and helper are created once and reused. The helper gets this object as its
        // StatusListener, so device status comes back to onStatus.
        if (dialog == null) {
            dialog = new GifDialog(context, R.style.gif_dialog);
        }
        if (helper == null) {
            helper = new PinPadModule(context, this);
        }
        if (helper != null) {
            // The callback is replaced on every request, so helper results go to the latest
            // caller.
            helper.setCallback(callback);
        }
        try {
            msgJson = new JSONObject();
            // If the device is not ready yet, this stored module is the one started when onStatus
            // later fires. A newer request before that replaces it.
            module = args.getString(0);

            msgJson.put("MSG", "JSON_EXCEPTION");

            if (deviceReady) {
                startModule();
            }
        } catch (JSONException e) {
            // Only a missing or unreadable args[0] reaches here and sends Result2.error().
            callback.onResult(Result2.error().toJsonObject());
        }
    }

    private void showDialogText(String message) {
        if (dialog != null) {
            dialog.setGif(message);
            dialog.show();
        }
    }

    @Override
    public void onStatus(int state) {        // 判断mate设备状态
        // Any state other than 2 clears deviceReady and reports a "device not connected" error
        // through the helper.
        if (state == 2) {           // 设备已连接
            deviceReady = true;
            // startModule shows a dialog, so it is posted to the UI thread with runOnUiThread.
            activity.runOnUiThread(new ModuleStartRunnable(this));
        } else {
            deviceReady = false;
            if (helper != null) {
                helper.reportError("设备未连接");
            }
        }
    }

    @Override
    public String getPluginName() {
        return "AresIMate";
    }

}
