/*
 * Drives an IC card through a BluetoothLink as a singleton. resetCard and activateCard each send a
 * fixed command prefix through transceive with a 5 second timeout, then read the first byte of the
 * reply. A 'P' reply carries its data from index 5, while an 'N' reply carries a two-byte status
 * at indexes 3 and 4. Results go back through the ApduMessage. The last failure is kept in code
 * and message and written into the message label by describeError. The busy flag is shared across
 * calls, and only resetCard checks and sets it.
 */
package app.ukey.link;

import com.valravex.imateinterface.ApduMessage;
import com.valravex.imateinterface.HexUtil;
import com.valravex.imateinterface.pbochighsdk.PbocHighApi;

public class CardReader {
    /**
     * Created eagerly once; its constructor also assigns the static link, so link is set before
     * getInstance can return.
     */
    private static final CardReader instance = new CardReader();
    private static BluetoothLink link;

    private volatile boolean busy;
    /**
     * code and message describe the last failure: a negative return value as text, or the two
     * status characters of an 'N' reply.
     */
    private String code;
    private String message;
    private PbocHighApi pbocApi;

    public static CardReader getInstance() { return instance; }

    private CardReader() {
        busy = false;
        code = "";
        message = "";
        pbocApi = new PbocHighApi();
        link = new BluetoothLink();
    }

    public String describeError() {
        return String.format("错误:%s[%s]", message, code);
    }

    /**
     * Only forwards to the link's cancel, which clears its connected and sending flags; busy is
     * left unchanged.
     */
    public void reset() {
        link.cancel();
    }

    /**
     * Only mode 0 is handled; any other mode gives -4. The first getCount bytes of the message
     * data are appended as hex to a 6-character hex prefix, and command.length()/2 is that
     * string's byte count, so 5 data bytes give 16 hex characters and 8 bytes. Returns 0 for 'P',
     * -2 for 'N', and -1 on timeout.
     */
    public int activateCard(ApduMessage msg) {
        if (msg.getMode() == 0) {
            byte[] numbers = new byte[msg.getCount()];
            System.arraycopy(msg.getData(), 0, numbers, 0, numbers.length);
            String command = "434939" + HexUtil.bytesToHex(numbers);
            byte[] response = new byte[300];
            // If a reply's data part is longer than 300 bytes, readFrame reports nothing, so
            // transceive waits out its 5 seconds and this method returns -1.
            int len = link.transceive(HexUtil.hexToBytes(command), command.length() / 2, response, 5);
            if (len > 0) {
                if (response[0] == 'N') {
                    // 否定应答，第3、4字节为状态码
                    code = decodeAscii(new byte[] {response[3], response[4]});
                    message = describeStatus(new byte[] {response[3], response[4]});
                    msg.setLabel(describeError());
                    return -2;
                } else if (response[0] == 'P') {
                    // The data starts at index 5 and ends with the two status-word bytes. For
                    // example, len 12 gives a 7-byte result: 5 data bytes plus SW1 and SW2.
                    len = len - 5;
                    byte[] result = new byte[len];
                    System.arraycopy(response, 5, result, 0, len);
                    byte[] sw = new byte[] { result[result.length - 2], result[result.length - 1] };
                    msg.setPayload(sw);
                    if (sw[0] == 0x61 || sw[0] == (byte)0x9F) {
                        // 状态字要求取回剩余数据，发送GET RESPONSE
                        byte num = msg.getPayload()[1];
                        byte[] apdu = new byte[]{0x00, (byte) 0xC0, 0x00, 0x00 , num};
                        command = "434939" + HexUtil.bytesToHex(apdu);
                        len = link.transceive(HexUtil.hexToBytes(command), command.length() / 2, response, 5);
                        if (len <= 0) {
                            code = "-1";
                            message = "IC卡APDU执行时通讯超时";
                            msg.setLabel(describeError());
                            return -1;
                        }
                        if (response[0] == 'N') {
                            // 否定应答，第3、4字节为状态码
                            code = decodeAscii(new byte[]{response[3], response[4]});
                            message = describeStatus(new byte[]{response[3], response[4]});
                            msg.setLabel(describeError());
                            return -2;
                        } else if (response[0] == 'P') {
                            // On success the follow-up's data replaces result and sw, so the body
                            // below comes from the second reply. A second reply starting with any
                            // other byte keeps the first reply's result.
                            len = len - 5;
                            result = new byte[len];
                            System.arraycopy(response, 5, result, 0, len);
                            sw[0] = result[result.length - 2];
                            sw[1] = result[result.length - 1];
                            msg.setPayload(sw);
                        }
                    }
                    // The body is result without its last two status bytes, and index is set to
                    // the body length. A result of only the status word leaves body null and index
                    // 0.
                    msg.setIndex(0);
                    msg.setBody(null);
                    if (result.length > 2) {
                        byte[] body = new byte[result.length - 2];
                        System.arraycopy(result, 0, body, 0, body.length);
                        msg.setBody(body);
                        msg.setIndex(body.length);
                    }
                    return 0;
                }
            }
            // Reached on timeout and also when the reply's first byte is neither 'N' nor 'P'.
            code = "-1";
            message = "IC卡APDU执行时通讯超时";
            this.busy = false;
            msg.setLabel(describeError());
            return -1;
        } else {
            code = "-4";
            message = "选择Slot错误";
            this.busy = false;
            msg.setLabel(describeError());
            return -4;
        }
    }

    /**
     * Returns -9 when the link reports no connection and -8 while an earlier call still holds
     * busy. After busy is set, every return path clears it again.
     */
    public int resetCard(ApduMessage msg) {
        if (!link.isConnected()) {
            code = "-9";
            message = "Box蓝牙未连接";
            msg.setLabel(describeError());
            return -9;
        }
        if (busy) {
            code = "-8";
            message = "设备忙";
            msg.setLabel(describeError());
            return -8;
        }
        busy = true;

        if (msg.getMode() == 0) {
            byte[] response = new byte[300];

            // The length 3 must equal the byte count of the hex string.
            int len = link.transceive(HexUtil.hexToBytes("434930"), 3, response, 5);
            if (len > 0) {
                if (response[0] == 'N') {
                    // 否定应答，第3、4字节为状态码
                    code = decodeAscii(new byte[]{response[3], response[4]});
                    message = describeStatus(new byte[]{response[3], response[4]});
                    msg.setLabel(describeError());
                    busy = false;
                    return -2;
                } else if (response[0] == 'P') {
                    // Everything from index 5 of a 'P' reply is stored as the message's mac.
                    len = len - 5;
                    byte[] result = new byte[len];
                    System.arraycopy(response, 5, result, 0, len);
                    msg.setMac(result);
                    busy = false;
                    return 0;
                }
            }
            code = "-1";
            message = "IC卡复位通讯超时";
            busy = false;
            msg.setLabel(describeError());
            return -1;
        } else {
            code = "-4";
            message = "选择slot错误";
            busy = false;
            msg.setLabel(describeError());
            return -4;
        }
    }

    /**
     * Uses the platform default charset to turn the two status bytes into the code text.
     */
    private String decodeAscii(byte[] data) {
        return new String(data);
    }

    /**
     * First compares the two bytes with fixed pairs whose first byte is 0x41 or 0x42. Otherwise it
     * parses them as a decimal number for the switch, so the characters '1' and '0' give 10 and
     * pick case 10. Non-digit bytes, and numbers with no case, give the unknown-error text.
     */
    private String describeStatus(byte[] data) {
        String s = null;
        if (data[0] == 0x41 && data[1] == 0x30) {
            s = "发卡箱无卡";
        } else if (data[0] == 0x41 && data[1] == 0x31) {
            s = "未定义错误";
        } else if (data[0] == 0x41 && data[1] == 0x32) {
            s = "读卡模块通讯超时";
        } else if (data[0] == 0x41 && data[1] == 0x33) {
            s = "读卡模块通讯重试次数超限";
        } else if (data[0] == 0x41 && data[1] == 0x34) {
            s = "未定义错误";
        } else if (data[0] == 0x41 && data[1] == 0x35) {
            s = "发卡堵塞";
        } else if (data[0] == 0x41 && data[1] == 0x36) {
            s = "读卡小车移动堵塞";
        } else if (data[0] == 0x41 && data[1] == 0x37) {
            s = "推卡机构移动失败";
        } else if (data[0] == 0x41 && data[1] == 0x38) {
            s = "未定义错误";
        } else if (data[0] == 0x41 && data[1] == 0x39) {
            s = "发卡钩位置异常";
        } else if (data[0] == 0x41 && data[1] == 0x41) {
            s = "未定义错误";
        } else if (data[0] == 0x41 && data[1] == 0x42) {
            s = "回收仓卡满";
        } else if (data[0] == 0x41 && data[1] == 0x43) {
            s = "发卡模块传感器异常";
        } else if (data[0] == 0x41 && data[1] == 0x44) {
            s = "发卡箱已移走,未放置在发卡机上";
        } else if (data[0] == 0x42 && data[1] == 0x30) {
            s = "未接收到初始化命令";
        } else if (data[0] == 0x42 && data[1] == 0x31) {
            s = "与蓝牙模块通讯错误";
        } else if (data[0] == 0x42 && data[1] == 0x32) {
            s = "收到蓝牙模块数据校验错误";
        }
        if (s != null) {
            return s;
        }

        int status;
        try {
            status = Integer.parseInt(new String(data));
        } catch (NumberFormatException e) {
            return "未知的错误";
        }
        switch (status) {
            case 0:
                s = "命令编码未定义";
                break;
            case 1:
                s = "参数错误";
                break;
            case 2:
                s = "命令无法执行";
                break;
            case 3:
                s = "功能未实现";
                break;
            case 4:
                s = "命令数据错误";
                break;
            case 5:
            case 7:
            case 8:
            case 12:
            case 19:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 41:
            case 42:
            case 44:
            case 45:
            case 51:
            case 52:
                s = "未定义错误,咨询发卡箱厂商";
                break;
            case 6:
                s = "未接收到解密密钥";
                break;
            case 9:
                s = "带超时进卡/拔卡超时";
                break;
            case 10:
                s = "卡堵塞";
                break;
            case 11:
                s = "Shutter 错误";
                break;
            case 13:
                s = "卡片长度过长";
                break;
            case 14:
                s = "卡片长度过短";
                break;
            case 15:
                s = "FLASH 参数区域 CRC 错误";
                break;
            case 16:
                s = "卡位置移动(拔出错误)";
                break;
            case 17:
                s = "重进卡是卡堵塞";
                break;
            case 18:
                s = "两张卡错误";
                break;
            case 20:
                s = "读磁卡错误(VRC校验错)";
                break;
            case 21:
                s = "读磁卡错误(起始符错误,结束符错误或 LRC 错误)";
                break;
            case 23:
                s = "读磁卡错误(没有数据内容,只有起始符,结束符和 LRC)";
                break;
            case 24:
                s = "读磁卡错误(没有磁条或没有编码)";
                break;
            case 30:
                s = "电源掉电";
                break;
            case 31:
                s = "DSR 信号为 OFF";
                break;
            case 32:
                s = "电源电压高于 15V";
                break;
            case 40:
                s = "卡拔出错误";
                break;
            case 43:
                s = "IC 卡位置错误";
                break;
            case 50:
                s = "回收卡计数溢出";
                break;
            case 60:
                s = "IC卡或SAM卡Vcc条件异常";
                break;
            case 61:
                s = "IC卡或SAM卡ATR通讯错误";
                break;
            case 62:
                s = "IC 卡或 SAM 卡在当前激活条件下 ATR 无效";
                break;
            case 63:
                s = "IC 卡或 SAM 卡通讯过程中无响应";
                break;
            case 64:
                s = "IC 卡或 SAM 卡通讯错误(除无响应外)";
                break;
            case 65:
                s = "IC 卡或 SAM 卡未激活";
                break;
            case 66:
                s = "IC 卡或 SAM 卡不支持(仅对于非 EMV 激活)";
                break;
            case 67:
            case 68:
                s = "未定义错误,咨询发卡箱厂商";
                break;
            case 69:
                s = "IC 卡或 SAM 卡不支持(仅对于 EMV 激活)";
                break;
            case 73:
                s = "EEPROM 错误";
                break;
            case 80:
                s = "加密公钥不存在";
                break;
            case 81:
                s = "加密模块硬件错误";
                break;
            case 82:
                s = "操作权限不满足";
                break;
            default:
                s = "未知的错误";
                break;
        }
        return s;
    }
}
