/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): its log, one line to the platform log.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("xUtils", msg);
    }
}
