package app.logging;

import android.util.Log;

import com.eldabex.basic.log.AppLogger;

/**
 * The SDK's log: the app's log, plus the levels only the SDK calls.
 */
public class Logger extends AppLogger {
	public static void print(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
