package com.cylalix.audio.driver.core.common.util;

/**
 * Settings of the audio driver, shared by the SDK entry, the decode manager and the audio
 * objects.
 */
public class DriverConfig {

	/** 最小可用幅值: samples at or below it count as silence */
	public static int minAmplitude = 3000;

	/** 录到的最大幅值, reset for every command */
	public static int maxAmplitude = 0;

	/** 振幅解码每次提高的最小幅值 */
	public static int amplitudeStep = 500;

	/** 超时后按不同幅值重新解码 */
	public static boolean amplitudeDecode = false;

	/** 振幅解码的最长时间 (ms) */
	public static long amplitudeDecodeTime = 1000;

	/** 收发超时 (ms) */
	public static int timeout = 3000;

	/** 命令前加发送序号 */
	public static boolean useSendId = false;

	public static boolean cmdPrefix = true;

	public static boolean captureEnabled = true;

	public static boolean playbackEnabled = true;

	public static int fileSaveMode = 0;

	/** 录音缓冲 (KB) */
	public static int recordBufferKb = 16;

	/** 播放缓冲相对最小缓冲的倍数 */
	public static int trackBufferFactor = 2;
}
