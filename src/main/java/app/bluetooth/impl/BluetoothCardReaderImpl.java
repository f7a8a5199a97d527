/*
 * Implements the card reader API by building APDU commands with class byte 0xF0, sending them
 * through a single DeviceProxy, and reporting outcomes both as return values and through
 * BluetoothCallback. openDevice selects the transport before connect configures it with a remote
 * device. Each card command first checks the static connection flag on DeviceDialog and reports
 * error 02 when that flag is clear. Replies ending in 90 00 count as success, and other status
 * words are turned into callback error codes by handleStatusWord.
 */
package app.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.cylalix.bluetooth.manage.util.DeviceDialog;

import app.bluetooth.api.BluetoothCallback;
import app.bluetooth.api.BluetoothCardReader;
import app.bluetooth.frame.HexUtil;
import app.device.proxy.DeviceProxy;
import card.codec.CardVersionReader;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class BluetoothCardReaderImpl implements BluetoothCardReader {


    private final String TAG = BluetoothCardReaderImpl.class.getSimpleName();

    /**
     * Used only to hand to DeviceProxy.open.
     */
    private Context context;

    private DeviceProxy deviceProxy;

    private CardVersionReader cardInfoReader;

    /**
     * Called directly on every reporting path, so it must be non-null.
     */
    private BluetoothCallback callback;
    private String pendingInfo = "";


    /**
     * 构造函数
     *
     * @param context  Android上下文
     * @param callback 回调接口
     */
    public BluetoothCardReaderImpl(Context context, BluetoothCallback callback) {
        this.context = context;
        this.callback = callback;
        deviceProxy = new DeviceProxy();
        // The card info reader gets this same proxy, so it uses whichever transport openDevice
        // later selects.
        cardInfoReader = new CardVersionReader(deviceProxy);


    }

    @Override
    public boolean openDevice(String bluetoothName) {
        if (deviceProxy == null) {
            return false;
        }

        // 打开设备
        Boolean ret = deviceProxy.open(context, bluetoothName, null, 0, 0);
        // DeviceProxy.open treats bluetoothName as its first extra argument and picks the
        // transport from it, e.g. "BlueToothDevice"; the null, 0, 0 that follow are passed along
        // behind it.
        return ret;
    }

    @Override
    public boolean connect(String macAddress) {
        // 验证参数
        if (macAddress == null || macAddress.length() == 0) {
            return false;
        }

        // 获取远程蓝牙设备
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a string not in XX:XX:XX:XX:XX:XX
        // form. The transport's configure result is both reported through onConnected and
        // returned.
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);

        // 配置设备
        boolean conn = deviceProxy.configure(device);
        callback.onConnected(conn);
        return conn;
    }

    @Override
    public void cancel() {
        if (!isConnected()) {
            callback.onError("02", "设备未连接");
            return;
        }

        // 调用设备代理的cancel方法取消操作
        if (deviceProxy != null) {
            deviceProxy.cancel();
            // Error 20 is reported after the cancel call whatever the proxy returns;
            // handleStatusWord uses the same code for status 80 05.
            callback.onError("20", "用户取消操作");
        }
    }

    /**
     * Reads the static aclConnected flag of DeviceDialog, so this instance keeps no connection
     * state of its own.
     */
    @Override
    public boolean isConnected() {
        // 返回当前连接状态
        return DeviceDialog.aclConnected;
    }

    // F0 A5 + 密钥类型 + 00 + 14 + 数据
    @Override
    public boolean[] updateWorkKeys(byte[] masterKey, byte[] magnetKey, byte[] pinKey) {
        // 初始化结果数组
        boolean[] resultArray = new boolean[3];

        // 检查设备是否连接
        if (!isConnected()) {
            // When disconnected, returns null and never calls onKeysUpdated, so callers must
            // handle null as well as the array.
            callback.onError("02", "设备未连接");
            return null;
        }

        // 处理主密钥更新
        if (masterKey != null) {
            // Each key is sent as F0 A5 P1 00 14 followed by the key bytes, where P1 is 02 for the
            // master key, 03 for the track key and 04 for the PIN key. Lc is the constant 0x14
            // (20).
            byte[] apduBytes = new byte[5];
            apduBytes[0] = (byte) 0xF0;  // CLA
            apduBytes[1] = (byte) 0xA5;  // INS
            apduBytes[2] = (byte) 0x02;  // P1
            apduBytes[3] = (byte) 0x00;  // P2
            apduBytes[4] = (byte) 0x14;  // Lc
            
            // 将APDU头和密钥数据合并为完整的命令
            byte[] command = new byte[apduBytes.length + masterKey.length];
            System.arraycopy(apduBytes, 0, command, 0, apduBytes.length);
            System.arraycopy(masterKey, 0, command, apduBytes.length, masterKey.length);
            
            // sendApdu returns either null or at least two bytes, so the status word indices below
            // are in range.
            byte[] resultApdu = sendApdu(command);
            
            if (resultApdu != null && resultApdu[resultApdu.length - 2] == (byte)0x90 && resultApdu[resultApdu.length - 1] == (byte)0x00) {
                resultArray[0] = true;
            } else {
                resultArray[0] = false;
            }
        } else {
            // A null key is not sent and its slot stays false, which also triggers error 08 below.
            resultArray[0] = false;
        }

        // 处理磁道密钥更新
        if (magnetKey != null) {
            byte[] apduBytes = new byte[5];
            apduBytes[0] = (byte) 0xF0;  // CLA
            apduBytes[1] = (byte) 0xA5;  // INS
            apduBytes[2] = (byte) 0x03;  // P1
            apduBytes[3] = (byte) 0x00;  // P2
            apduBytes[4] = (byte) 0x14;  // Lc
            
            // 将APDU头和密钥数据合并为完整的命令
            byte[] command = new byte[apduBytes.length + magnetKey.length];
            System.arraycopy(apduBytes, 0, command, 0, apduBytes.length);
            System.arraycopy(magnetKey, 0, command, apduBytes.length, magnetKey.length);
            
            byte[] resultApdu = sendApdu(command);
            
            if (resultApdu != null && resultApdu[resultApdu.length - 2] == (byte)0x90 && resultApdu[resultApdu.length - 1] == (byte)0x00) {
                resultArray[1] = true;
            } else {
                resultArray[1] = false;
            }
        } else {
            resultArray[1] = false;
        }

        // 处理PIN密钥更新
        if (pinKey != null) {
            byte[] apduBytes = new byte[5];
            apduBytes[0] = (byte) 0xF0;  // CLA
            apduBytes[1] = (byte) 0xA5;  // INS
            apduBytes[2] = (byte) 0x04;  // P1
            apduBytes[3] = (byte) 0x00;  // P2
            apduBytes[4] = (byte) 0x14;  // Lc
            
            // 将APDU头和密钥数据合并为完整的命令
            byte[] command = new byte[apduBytes.length + pinKey.length];
            System.arraycopy(apduBytes, 0, command, 0, apduBytes.length);
            System.arraycopy(pinKey, 0, command, apduBytes.length, pinKey.length);
            
            byte[] resultApdu = sendApdu(command);
            
            if (resultApdu != null && resultApdu[resultApdu.length - 2] == (byte)0x90 && resultApdu[resultApdu.length - 1] == (byte)0x00) {
                resultArray[2] = true;
            } else {
                resultArray[2] = false;
            }
        } else {
            resultArray[2] = false;
        }

        // 通知所有密钥更新完成
        callback.onKeysUpdated(resultArray);
        // 检查是否有任何密钥更新失败
        if (!resultArray[0] || !resultArray[1] || !resultArray[2]) {
            callback.onError("08", "工作密钥更新失败");
        }

        return resultArray;
    }

    @Override
    public void resetCard() {
        if (!isConnected()) {
            callback.onError("02", "设备未连接");
            return;
        }
        // Sends F0 9F 00 00 01 01; the reply is not checked and no callback reports the outcome.
        byte[] apduBytes = new byte[6];
        apduBytes[0] = (byte) 0xF0;  // CLA
        apduBytes[1] = (byte) 0x9F;  // INS
        apduBytes[2] = (byte) 0x00;  // P1
        apduBytes[3] = (byte) 0x00;  // P2
        apduBytes[4] = (byte) 0x01;  // Lc
        apduBytes[5] = (byte) 0x01;  // Le
        sendApdu(apduBytes);
    }

    /**
     * Sends a raw command through the proxy with a 3000 timeout and a 300-byte reply buffer, and
     * returns a copy cut to the reply length. Replies shorter than two bytes, including the
     * proxy's -15 when no transport is open, give null, so every non-null result ends in a status
     * word.
     */
    private byte[] sendApdu(byte[] apduCommand) {
        byte[] out = new byte[300];
        int outlen = 0;
        int timeout = 3000;
        if (deviceProxy == null || apduCommand == null) {
            return null;
        }
        outlen = deviceProxy.transmit(apduCommand, apduCommand.length, out, timeout);
        if (outlen >= 2) {
            return Arrays.copyOfRange(out, 0, outlen);
        }
        return null;
    }


    @Override
    public String readCardInfo() {
        if (!isConnected()) {
            callback.onError("02", "设备未连接");
            return null;
        }
        String retStr = null;
        if (cardInfoReader != null) {
            // Returns whatever CardVersionReader.close yields on the shared proxy.
            retStr = cardInfoReader.close();
        }

        return retStr;
    }

    @Override
    public String displayText(String textType, String textInfo) {
        if (!isConnected()) {
            // The paths that fail before sending report onResult(null) first, then onError.
            callback.onResult(null);
            callback.onError("02", "设备未连接");
            return null;
        }
        // Odd-length hex gets an f appended so it parses into whole bytes, e.g. "123" becomes
        // "123f", which is two bytes.
        if (textType.length() % 2 == 1) {
            textType = textType + "f";
        }
        byte[] Type_bytes = app.tlv.HexUtil.hexToBytes(textType);

        // GBK 编码，长度应 <= 21 字节
        byte[] Text_bytes = null;
        try {
            Text_bytes = textInfo.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 长度检查
        if (Text_bytes.length > 21) {
            callback.onResult(null);
            callback.onError("23", "屏幕空间不足");
            return null;
        }

        // 构造 TLV: [长度, value...]
        byte[] textTLV = new byte[Text_bytes.length + 1];
        // Parsing the hex text back yields the count itself, so this is just the length byte, and
        // it fits because the text is at most 21 bytes.
        textTLV[0] = (byte) Integer.parseInt(Integer.toHexString(Text_bytes.length), 16);
        System.arraycopy(Text_bytes, 0, textTLV, 1, Text_bytes.length);

        byte[] apdu = new byte[7];
        apdu[0] = (byte) 0xF0;  // CLA
        apdu[1] = (byte) 0x9E;  // INS
        apdu[2] = (byte) 0x00;  // P1
        apdu[3] = (byte) 0x00;  // P2
        // Lc counts the type bytes, the text bytes and 3 more. E.g. type "01" and text "AB" give
        // Lc 6 and an 11-byte command: the 7 header bytes, then 01, then 02 41 42.
        apdu[4] = (byte) Integer.parseInt(Integer.toHexString(Type_bytes.length + Text_bytes.length + 3), 16);  // Lc
        apdu[5] = (byte) 0x01;  // Le
        apdu[6] = (byte) Integer.parseInt(Integer.toHexString(Type_bytes.length), 16);
        byte[] mergedApdu = new byte[apdu.length + Type_bytes.length + textTLV.length];
        System.arraycopy(apdu, 0, mergedApdu, 0, apdu.length);
        System.arraycopy(Type_bytes, 0, mergedApdu, apdu.length, Type_bytes.length);
        System.arraycopy(textTLV, 0, mergedApdu, apdu.length + Type_bytes.length, textTLV.length);

        byte[] responseBytes = sendApdu(mergedApdu);
        // A reply without a status word returns null without any callback.
        if (responseBytes == null) return null;

        if (responseBytes[responseBytes.length - 2] == (byte) 0x90 && responseBytes[responseBytes.length - 1] == (byte) 0x00) {
            // Hex of the reply data before the status word. A bare 90 00 leaves no data,
            // bytesToHex returns null, and the fixed text 空密码 is reported and returned instead.
            String info = HexUtil.bytesToHex(responseBytes, responseBytes.length - 2);
            callback.onResult(info != null ? info : "空密码");
            return info != null ? info : "空密码";
        } else {
            callback.onResult(null);
            handleStatusWord(responseBytes[responseBytes.length - 2], responseBytes[responseBytes.length - 1]);
            return null;
        }
    }

    @Override
    public boolean verifyPin(byte[] masterKey) {
        if (!isConnected()) {
            callback.onVerified(false);
            callback.onError("02", "设备未连接");
            return false;
        }
                
        // The command is F0 F7 00 00 14 followed by masterKey, so masterKey must be non-null.
        byte[] apduBytes = new byte[5];
        apduBytes[0] = (byte) 0xF0;
        apduBytes[1] = (byte) 0xF7;
        apduBytes[2] = (byte) 0x00;
        apduBytes[3] = (byte) 0x00;
        apduBytes[4] = (byte) 0x14;

        // 将APDU头和主密钥数据合并为完整的命令
        byte[] command = new byte[apduBytes.length + masterKey.length];
        System.arraycopy(apduBytes, 0, command, 0, apduBytes.length);
        System.arraycopy(masterKey, 0, command, apduBytes.length, masterKey.length);
        
        byte[] resultApdu = sendApdu(command);
        // No usable reply reports onVerified(false) without any error code, unlike a non-9000
        // status, which also goes through handleStatusWord.
        if (resultApdu == null) {
            callback.onVerified(false);
            return false;
        }
        
        if (resultApdu[resultApdu.length - 2] == (byte)0x90 && resultApdu[resultApdu.length - 1] == (byte)0x00) {
            callback.onVerified(true);
            return true;
        } else {
            callback.onVerified(false);
            // 处理不同的错误码
            handleStatusWord(resultApdu[resultApdu.length - 2], resultApdu[resultApdu.length - 1]);
            return false;
        }
    }

    /**
     * 处理不同的错误码
     *
     * @param sw1 状态字1
     * @param sw2 状态字2
     */
    private void handleStatusWord(byte sw1, byte sw2) {
        // The pairs below are all different, so each status word maps to at most one error code.
        // An unlisted pair such as 63 00 produces no onError, leaving callers with only the
        // earlier onResult(null) or onVerified(false).
        if (sw1 == (byte) 0x6A && sw2 == (byte) 0x86) {
            // 无效的P1或P2参数
            callback.onError("21", "P1/P2 错误");
        }
        if (sw1 == (byte) 0x67 && sw2 == (byte) 0x00) {
            callback.onError("13", "数据长度错误");
        }
        if (sw1 == (byte) 0x6F && sw2 == (byte) 0x00) {
            callback.onError("04", "数据无效");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x02) {
            callback.onError("14", "卡片通讯超时");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x25) {
            callback.onError("15", "SAM通讯失败");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x27) {
            callback.onError("16", "没有磁道信息");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x28) {
            callback.onError("17", "PICC通讯失败");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x04) {
            callback.onError("19", "用户输入超时");
        }
        if (sw1 == (byte) 0x69 && sw2 == (byte) 0x85) {
            callback.onError("18", "未打开透传通道");
        }
        if (sw1 == (byte) 0x80 && sw2 == (byte) 0x05) {
            callback.onError("20", "用户取消操作");
        }

        if (sw1 == (byte) 0x6D && sw2 == (byte) 0x00) {
            callback.onError("30", "未知指令");
        }
    }


}
