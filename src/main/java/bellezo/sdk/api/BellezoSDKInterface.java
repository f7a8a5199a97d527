/*
 * Gives callers one static entry point to the audio command layer in BellezoApi. A static
 * initializer turns logging on and initializes the SDK once at 44100 Hz with rate code 3. The
 * boolean setters forward to BellezoApi and turn a thrown exception into a false result, which is
 * logged through DebugLog. transCommand validates the caller's buffers and sends the command, then
 * keeps sending generated follow-up commands while replies end with the continuation marker,
 * merging every payload into res.
 */
package bellezo.sdk.api;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import bellezo.sdk.core.BellezoApi;

public class BellezoSDKInterface {
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Rate code and sample rate last handed to BellezoApi; changeBaudrate updates baudRate only
	 * after BellezoApi accepts the new value.
	 */
	private static int baudRate = 3;
	private static int sampleRate = 44100;

	public BellezoSDKInterface() {
	}

	static {
		// Runs once when the class is loaded, so any first static call finds the SDK already set
		// up.
		setLogEnabled(true);
		initBellezoSDK();
	}

	// 获取可用的幅值下限值
    public static int getMinAvailableAmplitude() {
        return BellezoApi.getMinAvailableAmplitude();
    }

    /**
     * Returns the byte count placed in res, or a negative code. The codes are -11 for a null cmd
     * or one under 5 bytes, -12 for a null res or one under 250 bytes, and -13 when cmdLen is
     * outside 1..cmd.length. Otherwise it returns the non-positive value BellezoApi gave for the
     * failing exchange.
     */
    public static int transCommand(byte[] cmd, int cmdLen, byte[] res) {
        int result;
        DebugLog.debug("BellezoSDKInterface",
            "Call BellezoSDKInterface.transCommand(byte[], int, byte[])");
        // Check cmd!
        if (cmd == null || cmd.length < 5) {
            result = -11;
            DebugLog.error("BellezoSDKInterface", "cmd is null, or too short.");
            return result;
        }
        // Check res!
        if (res == null || res.length < 250) {
            result = -12;
            DebugLog.error("BellezoSDKInterface", "res is null, or too short.");
            return result;
        }
        // Check cmdLen!
        if (cmdLen <= 0 || cmdLen > cmd.length) {
            result = -13;
            DebugLog.error("BellezoSDKInterface",
                "cmdLen is less than 0, or larger than length of cmd.");
            return result;
        }
        // resultLen counts bytes already merged into res across iterations; cmd_ext starts as the
        // caller's command and is replaced by a generated follow-up whenever a reply asks for
        // more.
        int resultLen = 0;
        byte[] cmd_ext = cmd;
        int cmd_ext_len = cmdLen;

        while (true) {
            byte[] resBuf = new byte[300];

            result = BellezoApi.transCommand(cmd_ext, cmd_ext_len, resBuf);
            Log.d("BellezoSDKInterface", "complete Bellezo Api transCommand...");
            // A zero or negative result ends the loop and is returned as is, even when earlier
            // replies were already copied into res.
            if (result <= 0) {
                break;// 有错误
            }
            if (result > resBuf.length) {
                result = resBuf.length;
            }
            int tmpLen = result;

            // 看看是否有EXT发送指令

            if (tmpLen >= 4 && resBuf[tmpLen - 2] == -120
                && resBuf[tmpLen - 1] == -127) {
                // 取前面的数据作为返回结果
                result -= 4;// EXT(2),len(2)
                // The marker is preceded by a big-endian length, and result was cut by those 4
                // bytes so only the payload is merged. The high byte is not masked, so a high byte
                // of 0x80 or more gives a negative lenExt, which resends cmd_ext unchanged.
                int lh = resBuf[tmpLen - 4] << 8;
                int ll = resBuf[tmpLen - 3] & 0xFF;
                int lenExt = lh | ll;
                // Example: a 10-byte reply whose length bytes are 00 05 merges 6 bytes and next
                // sends F0 80 00 00 05. The byte cast keeps only the low 8 bits, so a length of
                // 0x0105 also sends 05.
                if (lenExt > 0) {
                    if ((resultLen + result - (res.length)) < 0) {
                        // 合并数据
                        System.arraycopy(resBuf, 0, res, resultLen, result);
                        resultLen += result;
                    } else {
                        // When the payload would reach or pass the end of res, only the space left
                        // is filled and the loop stops, returning res.length as the total.
                        int remaining = res.length - resultLen;
                        System.arraycopy(resBuf, 0, res, resultLen, remaining);
                        result = resultLen + remaining;
                        break;// 超出缓存，退出
                    }
                    // 需要继续请求后续数据
                    byte[] cmd_ext_tmp = { (byte) 0xF0, (byte) 0x80, 0x00,
                        0x00, (byte) lenExt };
                    cmd_ext = cmd_ext_tmp;
                    cmd_ext_len = cmd_ext_tmp.length;
                    continue;
                } else if (lenExt == 0) {
                    if ((resultLen + result - (res.length)) < 0) {
                        // 合并数据
                        System.arraycopy(resBuf, 0, res, resultLen, result);
                        resultLen += result;
                    } else {
                        int remaining = res.length - resultLen;
                        System.arraycopy(resBuf, 0, res, resultLen, remaining);
                        resultLen += remaining;
                    }
                    // 完成返回
                    result = resultLen;
                    break;
                } else {
                    // 数据个数不正确，重新发送当前指令
                    continue;
                }
            }
            // Reply without the extension marker: copy at most what still fits in res and return
            // the total merged length, including resultLen.
            if (result > res.length - resultLen) {
                result = res.length - resultLen;
            }
            System.arraycopy(resBuf, 0, res, resultLen, result);
            result += resultLen;
            break;
        }
        return result;
    }

    // 波特率设置
    public static boolean changeBaudrate(int baudrate) {
        // Returns false both when BellezoApi rejects the rate and when it throws; baudRate here
        // stays unchanged in either case.
        boolean result = true;

        try {
            if (BellezoApi.changeBaudrate(baudrate)) {
                BellezoSDKInterface.baudRate = baudrate;
            } else {
                result = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to change baudrate! ==> BellezoSDKinterface.changeBaudrate(...)");
        }
        if (result) {
            DebugLog.verbose("BellezoSDKInterface", "Success:change baudrate to "
                + String.valueOf(baudrate));
        }
        return result;
    }

    // 指令前导处理,默认true
    public static boolean setCmdPrefix(boolean prefix) {
        // Returns false only when the forwarded call throws.
        boolean result = true;

        try {
            BellezoApi.setCmdPrefix(prefix);

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to setCmdPrefix! ==> BellezoSDKInterface.setCmdPrefix(...)");
        }

        if (result) {
            DebugLog.verbose("BellezoSDKInterface", "Success: Set CmdPrefix to "
                + String.valueOf(prefix));
        }

        return result;
    }

    // 初始化音频
    public static void initAudio() {
        // Has no effect until BellezoApi's initialization has succeeded.
        BellezoApi.initAudio();
    }

    // 设置播放状态
    public static void setPlaybackEnabled(boolean enabled) {
        BellezoApi.setPlaybackEnabled(enabled);
    }

    // 后导长度
    public static boolean setEndLength(int endLen) {
        boolean result = true;

        try {
            BellezoApi.setEndLength(endLen);

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to setEndLength! ==> BellezoSDKInterface.setEndLength(...)");
        }
        if (result) {
            DebugLog.verbose("BellezoSDKInterface", "Success: set setEndLength to "
                + String.valueOf(endLen));
        }
        return result;
    }

    // 反初始化
    public static void uninitAudio() {
        // Stops playback and recording; transCommand then returns -4 until the ready state is
        // restored.
        BellezoApi.uninitAudio();
    }

    // 打开/关闭log
    public static void setLogEnabled(boolean enabled) {
        // Switches BellezoApi's capture flag together with DebugLog, so turning logs off also
        // turns capture off.
        if (enabled) {
            BellezoApi.setCaptureEnabled(true);
            DebugLog.enableLogging();
        } else {
            BellezoApi.setCaptureEnabled(false);
            DebugLog.disableLogging();
        }
    }

    // 设置最小可用的幅值下限值
    public static boolean setMinAvailableAmplitude(int minAmplitude) {
        boolean result = true;
        try {
            BellezoApi.setMinAvailableAmplitude(minAmplitude);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to setMinAvailableAmplitude! ==> BellezoSDKInterface.setMinAvailableAmplitude(...)");
        }
        if (result) {
            DebugLog.verbose(
                "BellezoSDKInterface",
                "Success: set MinAvailableAmplitude to "
                    + String.valueOf(minAmplitude));

        }

        return result;
    }

    // 初始化
    private static void initBellezoSDK() {
        DebugLog.debug("BellezoSDKInterface",
            "Call BellezoSDKInterface.initBellezoSDK().");
        // Only the static initializer calls this, and the flag makes any repeat a no-op.
        if (initialized) {
            return;
        }
        BellezoSDKInterface.baudRate = 3;
        BellezoSDKInterface.sampleRate = 44100;
        BellezoApi.initSDK(baudRate, sampleRate);
        BellezoApi.setCmdPrefix(true);
        BellezoApi.setCaptureEnabled(true);
        BellezoApi.setFileSaveMode(0);
        DebugLog.debug("BellezoSDKInterface", "initBellezoSDK() finished.");
        initialized = true;
    }

    // 前导符长度
    public static boolean setPreLength(int preLen) {
        boolean result = true;

        try {
            BellezoApi.setPreLength(preLen);

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to setPreLength! ==> BellezoSDKInterface.setPreLength(...)");
        }
        if (result) {
            DebugLog.verbose("BellezoSDKInterface", "Success: set setPreLength to "
                + String.valueOf(preLen));
        }
        return result;
    }

    // 收发接数据超时时间
    public static boolean setTimeOut(int timeOut) {
        boolean result = true;

        try {
            BellezoApi.setTimeOut(timeOut);

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
            DebugLog
                .error("BellezoSDKInterface",
                    "Fail: Fail to setTimeOut! ==> BellezoSDKInterface.setTimeOut(...)");
        }

        if (result) {
            DebugLog.verbose("BellezoSDKInterface",
                "Success: set Timeout to " + String.valueOf(timeOut));
        }

        return result;
    }

    /**
     * Has no initializer, so the true value stored during the static block survives. Static
     * initializers run in textual order, so adding "= false" here would reset it after that block.
     */
    private static boolean initialized;

}
