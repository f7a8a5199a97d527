package com.cylalix.audio.driver.core.common.util;

import java.util.LinkedList;

/**
 * The last run lengths the decoders measured, dumped to the log when a frame fails.
 */
public class DecodeTrace {

	private static final int SIZE = 64;

	private static final LinkedList<String> entries = new LinkedList<String>();

	public static synchronized void add(String entry) {
		entries.add(entry);
		if (entries.size() > SIZE) {
			entries.removeFirst();
		}
	}

	public static synchronized String dump() {
		String text = String.join(" ", entries);
		entries.clear();
		return text;
	}
}
