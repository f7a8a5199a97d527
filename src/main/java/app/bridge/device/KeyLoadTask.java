/*
 * Runs on a worker thread and takes the pin pad through a fixed sequence: connect, read the serial
 * number, load a master key, load a working key, then prompt for a PIN block using owner.timeout.
 * The shared static PinPadModule.busy flag stays set for the whole run and is cleared on every
 * exit path, so PinPadModule's start methods refuse new work while this runs. If any step throws,
 * its message goes to owner.reportError and the run stops. A non-empty PIN block is hex-encoded
 * and sent through owner.reportSuccess.
 */
package app.bridge.device;

import com.eldabex.sdk.base.log.Logger;
import com.valravex.imateinterface.HexUtil;

import org.json.JSONException;
import org.json.JSONObject;

class KeyLoadTask implements Runnable {

    final PinPadModule owner;

    KeyLoadTask(PinPadModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is set before the first hardware call, so a second start request already sees
        // busy while the connection is still opening.
        PinPadModule.busy = true;
        try {
            owner.hardware.connect();
        } catch (Exception e) {
            PinPadModule.busy = false;
            owner.reportError(e.getMessage());
            return;
        }
        Logger.tag("KeyLoadTask").log("打开密码键盘电源成功", new Object[0]);
        Logger.tag("KeyLoadTask").log("读取序列号...", new Object[0]);
        byte[] pinSerialNumberByte;
        try {
            // The serial number returned here is not kept, so this step only checks that the call
            // succeeds.
            owner.hardware.getSerialNumber();
        } catch (Exception e) {
            owner.reportError(e.getMessage());
            PinPadModule.busy = false;
            return;
        }
        Logger.tag("KeyLoadTask").log("下载主密钥...", new Object[0]);
        byte[] masterKeyByte = HexUtil.hexToBytes("6BCE4D46F740C474F54D9B8AC877F131");
        Logger.tag("KeyLoadTask").log("主密钥...", new Object[0]);
        try {
            owner.hardware.downloadMasterKey(2, 1, masterKeyByte, masterKeyByte.length);
        } catch (Exception e) {
            owner.reportError(e.getMessage());
            PinPadModule.busy = false;
            return;
        }
        Logger.tag("KeyLoadTask").log("下载主密钥成功", new Object[0]);
        Logger.tag("KeyLoadTask").log("下载工作密钥...", new Object[0]);
        byte[] workKeyByte = HexUtil.hexToBytes("11111111111111111111111111111111");
        try {
            owner.hardware.downloadWorkingKey(2, 1, 1, workKeyByte, workKeyByte.length);
        } catch (Exception e) {
            owner.reportError(e.getMessage());
            PinPadModule.busy = false;
            return;
        }
        Logger.tag("KeyLoadTask").log("下载工作密钥成功", new Object[0]);
        Logger.tag("KeyLoadTask").log("输入PinBlock(SM4)...", new Object[0]);
        try {
            // The PIN block result is stored in pinSerialNumberByte, which is then used for both
            // the timeout check and the reported value.
            pinSerialNumberByte = owner.hardware.getPinBlock(2, false, 1, 1, "8881234567890123", 6, owner.timeout);
        } catch (Exception e) {
            owner.reportError(e.getMessage());
            PinPadModule.busy = false;
            return;
        }
        Logger.tag("KeyLoadTask").log("输入PinBlock成功", new Object[0]);
        Logger.tag("KeyLoadTask").log("加密测试(SM4)...", new Object[0]);
        // an all-zero PIN block means the input timed out
        String result = owner.bytesToHex(pinSerialNumberByte, 0, pinSerialNumberByte.length);
        // Removing every '0' leaves an empty string only when all bytes were zero. For example,
        // {0x00,0x00} gives "0000", then "", and is reported as an error. {0x10,0x00} gives
        // "1000", then "1", and goes on to success.
        result = result.replace("0", "");
        if (result.length() == 0) {
            owner.reportError("读取超时");
            PinPadModule.busy = false;
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("resultType", "success");
            data.put("secPassWd", owner.bytesToHex(pinSerialNumberByte, 0, pinSerialNumberByte.length));
            owner.reportSuccess(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the success object fails, a fallback with resultType "fail" is still
            // sent through reportSuccess, so the callback receives status 1 wrapping a fail
            // result.
            try {
                JSONObject data = new JSONObject();
                data.put("resultType", "fail");
                owner.reportSuccess(data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // The flag is cleared only after the result has been handed to the callback.
        PinPadModule.busy = false;
    }
}
