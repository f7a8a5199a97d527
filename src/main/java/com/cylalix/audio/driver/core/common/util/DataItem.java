package com.cylalix.audio.driver.core.common.util;

/**
 * One run of same-sign samples found by the offline decoder.
 */
public class DataItem {
	public int startIndex = 0;
	public int endIndex = 0;
	public int anchorIndex = 0;
	public short anchorValue = 0;
	public int etuCount = 0;
	public boolean positive = false;
	public boolean valid = false;
}
