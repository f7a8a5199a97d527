/*
 * Holds one static switch that gates the verbose, debug and error helpers; while it is off,
 * messages never reach android.util.Log.
 */
package bellezo.sdk.api;

import android.util.Log;

public class DebugLog {
	private static boolean enable = true;

	protected static void disableLogging() {
		enable = false;
	}

	protected static void verbose(String tag, String msg) {
		if (enable == true) {
			Log.v(tag, msg);
		}
	}

	protected static void enableLogging() {
		enable = true;
	}

	protected static void debug(String tag, String msg) {
		if (enable == true) {
			Log.d(tag, msg);
		}

	}

	protected static void error(String tag, String msg) {
		if (enable == true) {
			Log.e(tag, msg);
		}
	}
}
