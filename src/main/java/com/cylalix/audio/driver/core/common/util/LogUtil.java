package com.cylalix.audio.driver.core.common.util;

import android.util.Log;

/**
 * The decoders' log; silent while capture is off.
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		if (DriverConfig.captureEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (DriverConfig.captureEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (DriverConfig.captureEnabled) {
			Log.e(tag, msg);
		}
	}
}
