package com.landicorp.robert.comm.decode;

import audio.settings.CommSetting;

/**
 * Turns recorded samples into the frames they carry.
 */
public interface AudioDecoder {

	/**
	 * Decodes the next recorded samples; returns the number of whole frames waiting.
	 */
	int decode(short[] samples);

	/**
	 * The oldest whole frame, or null when none waits.
	 */
	byte[] nextFrame();

	/**
	 * Drops all state and takes the receiving baud rate and sample rate of the setting.
	 */
	void reset(CommSetting setting);
}
