/*
 * Wraps android.util.Log behind one static enabled switch. Each method returns Log's own result
 * while enabled, and 1 when logging is off.
 */
package bluetooth.comm;

import android.util.Log;

public class BtLogger {
    private static boolean enabled = true;

    public static int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : 1;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 1;
    }

    public static int warn(String tag, String msg) {
        return enabled ? Log.w(tag, msg) : 1;
    }

    public static int errorWithTrace(String tag, String msg, Throwable tr) {
        return enabled ? Log.e(tag, msg, tr) : 1;
    }
}
