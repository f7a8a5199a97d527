/*
 * Lets the host plugin drive a pin pad and reader devices over a Bluetooth DeviceConnection, one
 * operation at a time, with results delivered as JSON. The constructor copies the bundled wltlib
 * assets into the app's data directory. Once per process it also enables Bluetooth and starts the
 * shared static connection. Each start method checks the static busy flag and the connection, then
 * runs a task on a new thread. Tasks answer through reportSuccess or reportError, which wrap the
 * outcome for the callback given to setCallback, so setCallback must be called before any task
 * reports.
 */
package app.bridge.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.bridge.MatePlugin;

import com.eldabex.basic.log.AppLogger;
import com.valravex.imateinterface.DeviceConnection;
import com.valravex.imateinterface.fingerprint.FingerprintController;
import com.valravex.imateinterface.pinpad.PinpadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import com.eldabex.etc.android.activity.b.BridgeCallback;

public class PinPadModule implements ScanCallback, ReaderListener {
    private Context context;
    private MatePlugin listener;
    /**
     * Static and shared by every instance; only the first constructed module creates it.
     */
    static DeviceConnection device;
    PinpadManager hardware;
    FingerprintController util;
    private static String wltlibDir;
    private static boolean deviceInitialized;
    static final String storageDir =
            Environment.getExternalStorageDirectory() + File.separator + "valravex/ZHONGZHENG";
    private static boolean assetsCopied = false;
    /**
     * Set and cleared by the running task, such as KeyLoadTask, and checked by every start method
     * before it launches anything.
     */
    static boolean busy = false;
    /**
     * Passed as the PIN-entry timeout argument when KeyLoadTask requests the PIN block.
     */
    int timeout = 30;
    private BridgeCallback callback;

    @SuppressLint("SdCardPath")
    public PinPadModule(Context context, MatePlugin listener) {
        this.callback = callback;
        this.context = context;
        this.listener = listener;
        hardware = new PinpadManager();
        util = new FingerprintController();
        // Resolves to /data/data/<package>/wltlib. Because the field is static, each new instance
        // overwrites it.
        wltlibDir = Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/wltlib";
        Log.e("wltlibDirectory", "wltlibDirectory=" + wltlibDir);
        copyAssetDir("wltlib", wltlibDir);

        if (!assetsCopied) {
            assetsCopied = true;
            copyAssetDir("wltlib", wltlibDir);
        }
        // Only the first instance enables Bluetooth and creates the connection. Later instances
        // reuse device, so their listener is never registered on it.
        if (!deviceInitialized) {
            BluetoothAdapter defAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!defAdapter.isEnabled()) {
                defAdapter.enable();
            }
            device = new DeviceConnection(context, defAdapter);
            device.setListener(listener);
            device.start();
            deviceInitialized = true;
        }
    }

    /**
     * Reports an error and returns false when a task is running (after cancelling the device's
     * current operation) or when the device is disconnected. A true result only means the task
     * thread was started; the outcome arrives later through the callback.
     */
    public boolean startReadSerial() {
        if (busy) {
            device.cancel();
            reportError("正在尽心其他操作");
            return false;
        }
        if (!device.isConnected()) {
            reportError("设备未连接");
            return false;
        }
        new Thread(new MagneticCardReadTask(PinPadModule.this)).start();
        return true;
    }

    public boolean startEncrypt() {
        if (busy) {
            device.cancel();
            reportError("正在尽心其他操作");
            return false;
        }
        if (!device.isConnected()) {
            reportError("设备未连接");
            return false;
        }
        new Thread(new IdCardReadTask(this)).start();
        return true;
    }

    /**
     * Unlike the other start methods, when busy it aborts the pin pad rather than cancelling the
     * connection, and it sets pin pad mode 5 before starting KeyLoadTask.
     */
    public boolean startKeyLoad() {
        if (busy) {
            hardware.abort();
            reportError("正在尽心其他操作");
            return false;
        }
        if (!device.isConnected()) {
            reportError("设备未连接");
            return false;
        }
        hardware.setMode(5);
        new Thread(new KeyLoadTask(this)).start();
        return true;
    }

    public boolean startPinInput() {
        if (busy) {
            device.cancel();
            reportError("正在尽心其他操作");
            return false;
        }
        if (!device.isConnected()) {
            reportError("设备未连接");
            return false;
        }
        new Thread(new BankCardReadTask(this)).start();
        return true;
    }

    public boolean startDownloadKey() {
        if (busy) {
            hardware.abort();
            reportError("正在尽心其他操作");
            return false;
        }
        if (!device.isConnected()) {
            reportError("设备未连接");
            return false;
        }
        new Thread(new FingerprintReadTask(PinPadModule.this)).start();
        return true;
    }

    /**
     * Wraps the data as status 1 (an int), message "success" and the data itself. reportError
     * instead sends status as the string "0". Both then call listener.showProgress when a listener
     * exists.
     */
    public void reportSuccess(JSONObject data) {
        AppLogger.log("roowoo", "+module+readSuccess+" + data.names());

        JSONObject callbackData = new JSONObject();
        try {
            callbackData.put("status", 1);
            callbackData.put("message", "success");
            callbackData.put("data", data);
            callback.onResult(callbackData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.showProgress();
        }
    }

    public void reportError(String msg) {
        AppLogger.log("roowoo", "+module+readError+" + msg.toString());
        JSONObject data = new JSONObject();
        try {
            data.put("status", "0");
            data.put("message", msg);
            callback.onResult(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.showProgress();
        }
    }

    /**
     * Recursively copies an asset folder into dir. Each file is deleted first and then rewritten,
     * so bundled assets always replace whatever is on disk. An empty assetDir means the asset
     * root, so no "/" prefix is added.
     */
    private void copyAssetDir(String assetDir, String dir) {

        String target = "";
        String fileNames[] = null;
        try {
            fileNames = context.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        File targetFile = new File(dir);

        if (!targetFile.exists() && !targetFile.mkdirs()) {
            Log.e("--CopyAssets--", "cannot create directory.");
        }
        for (int i = 0; i < fileNames.length; i++) {
            try {
                target = fileNames[i];
                // names with a dot are files, the rest are treated as subdirectories
                if (target.contains(".")) {
                    File tempFile = new File(targetFile, target);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    InputStream is;
                    if (assetDir.length() != 0) {
                        is = context.getAssets().open(assetDir + "/" + target);
                    } else {
                        is = context.getAssets().open(target);
                    }
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    byte[] buf = new byte[1024];
                    int len = 0;
                    // The loop stops as soon as read returns zero or -1.
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    is.close();
                    fos.close();
                } else {
                    if (assetDir.length() == 0) {
                        copyAssetDir(target, dir + target + "/");
                    } else {
                        copyAssetDir(assetDir + "/" + target, dir + target + "/");
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts length bytes, starting at data[index], into lowercase hex with two digits per byte,
     * so the result has 2*length characters and is "" when length is 0. Because & binds tighter
     * than |, the masked byte is OR-ed with 0xFFFFFF00, which always yields eight hex digits.
     * substring(6) then keeps the last two, preserving the leading zero: 0x0A becomes "ffffff0a",
     * then "0a".
     */
    public String bytesToHex(byte[] data, int index, int length) {
        String info = "";
        int bufBeginPos = 0;
        for (int i = bufBeginPos; i < length; ++i) {
            String temp = Integer.toHexString(0xFF & data[index + i] | 0xFFFFFF00)
                    .substring(6);
            info = info + temp;
        }
        return info;
    }

    /**
     * Sets the target of every later reportSuccess and reportError call.
     */
    public void setCallback(BridgeCallback callback) {
        this.callback = callback;
    }
}
