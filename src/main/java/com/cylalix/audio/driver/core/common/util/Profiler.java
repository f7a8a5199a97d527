package com.cylalix.audio.driver.core.common.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up the time that one exchange spends in each phase (decode steps, scan, peek, refill,
 * read, send, write, receive) and logs the totals when the session ends.
 */
public class Profiler {

	private static final Map<String, Long> starts = new HashMap<String, Long>();
	private static final Map<String, Long> totals = new HashMap<String, Long>();

	private static synchronized void begin(String phase) {
		starts.put(phase, SystemClock.elapsedRealtime());
	}

	private static synchronized void end(String phase) {
		Long start = starts.remove(phase);
		if (start != null) {
			Long total = totals.get(phase);
			totals.put(phase, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
		}
	}

	public static void begin() { begin("decode"); }
	public static void end() { end("decode"); }
	public static void scanBegin() { begin("scan"); }
	public static void scanEnd() { end("scan"); }
	public static void peekBegin() { begin("peek"); }
	public static void peekEnd() { end("peek"); }
	public static void refillBegin() { begin("refill"); }
	public static void refillEnd() { end("refill"); }
	public static void readBegin() { begin("read"); }
	public static void readEnd() { end("read"); }
	public static void sendBegin() { begin("send"); }
	public static void sendEnd() { end("send"); }
	public static void writeBegin() { begin("write"); }
	public static void receiveBegin() { begin("receive"); }
	public static void receiveEnd() { end("receive"); }

	public static synchronized void sessionEnd() {
		end("write");
		LogUtil.debug("Profiler", "session ms " + totals);
		totals.clear();
		starts.clear();
	}
}
