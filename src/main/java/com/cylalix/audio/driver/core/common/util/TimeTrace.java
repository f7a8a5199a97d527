package com.cylalix.audio.driver.core.common.util;

import android.os.SystemClock;

/**
 * Logs how long building one waveform took.
 */
public class TimeTrace {

	private static long start = 0;

	public static synchronized void begin() {
		start = SystemClock.elapsedRealtime();
	}

	public static synchronized void end() {
		LogUtil.debug("TimeTrace", "wave built in " + (SystemClock.elapsedRealtime() - start) + " ms");
	}
}
