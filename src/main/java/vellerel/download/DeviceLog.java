/*
 * Forwards tagged debug, warning and error text to android.util.Log while the static enabled flag
 * is set, returning Log's result; with the flag cleared nothing is logged and 1 is returned.
 */
package vellerel.download;

import android.util.Log;

public class DeviceLog {
    private static boolean enabled = true;

    public static int debug(String str, String str2) {
        if (enabled) {
            return Log.d(str, str2);
        }
        return 1;
    }

    public static int error(String str, String str2) {
        if (enabled) {
            return Log.e(str, str2);
        }
        return 1;
    }

    public static int warn(String str, String str2) {
        if (enabled) {
            return Log.w(str, str2);
        }
        return 1;
    }

    public static int errorWithCause(String str, String str2, Throwable th) {
        if (enabled) {
            return Log.e(str, str2, th);
        }
        return 1;
    }
}
