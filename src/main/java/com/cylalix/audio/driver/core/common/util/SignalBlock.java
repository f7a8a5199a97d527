package com.cylalix.audio.driver.core.common.util;

/**
 * One run of same-sign samples found by the live decoder.
 */
public class SignalBlock {
	public int startIndex = 0;
	public int endIndex = 0;
	public int peakIndex = 0;
	public short peakValue = 0;
	public int count = 0;
	public boolean positive = false;
	public boolean valid = false;
}
