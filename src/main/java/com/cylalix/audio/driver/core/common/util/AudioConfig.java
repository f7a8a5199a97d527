package com.cylalix.audio.driver.core.common.util;

/**
 * Settings of the audio path: the pause after each send, and the mode that decides whether
 * recorded samples are also handed to the reflective sink.
 */
public class AudioConfig {

	/** 发送后延时 (ms) */
	public static int sendDelay = 0;

	public static int defaultMode = 0;

	public static int currentMode = defaultMode;
}
