package com.landicorp.robert.comm.decode;

import audio.settings.CommSetting;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

/**
 * Decodes the square wave that audio.encode.wave.SquareEncoder writes: every module starts with a
 * change of sign, a "1" changes sign again in its middle, a "0" does not. The bits form UART
 * characters (start 0, eight bits least significant first, even parity, stop 1) sent back to
 * back; a frame ends when the line goes idle ("1"s), silent, or a character breaks.
 */
public class SquareDecode implements AudioDecoder {

	private static final int THRESHOLD = 2000;

	private int halfModule = 6;

	private int level = 0;

	private int runLength = 0;

	private int silence = 0;

	/** halves of a "1" seen so far */
	private int halves = 0;

	/** bits of the current character after its start bit, -1 between characters */
	private int bitCount = -1;

	private int character = 0;

	private int ones = 0;

	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	private final LinkedList<byte[]> frames = new LinkedList<byte[]>();

	@Override
	public synchronized void reset(CommSetting setting) {
		halfModule = Math.max(1, setting.getRecvSampleRate() / setting.getRecvBaud() / 2);
		level = 0;
		runLength = 0;
		silence = 0;
		frames.clear();
		endFrame();
	}

	@Override
	public synchronized int decode(short[] samples) {
		for (short s : samples) {
			int l = s > THRESHOLD ? 1 : s < -THRESHOLD ? -1 : 0;
			if (l == 0) {
				// two modules without signal end the frame
				if (++silence == 4 * halfModule) {
					endFrame();
				}
				continue;
			}
			silence = 0;
			if (l == level) {
				runLength++;
			} else {
				if (level != 0) {
					endRun((runLength + halfModule / 2) / halfModule);
				}
				level = l;
				runLength = 1;
			}
		}
		return frames.size();
	}

	@Override
	public synchronized byte[] nextFrame() {
		return frames.poll();
	}

	/** A run of n half modules of one sign. */
	private void endRun(int n) {
		if (n == 1) {
			if (++halves == 2) {
				halves = 0;
				bit(1);
			}
		} else if (n == 2) {
			if (halves != 0) {
				// a "0" in the middle of a "1": the frame is broken, this may start a new one
				endFrame();
			}
			bit(0);
		} else {
			endFrame();
		}
	}

	private void bit(int b) {
		if (bitCount < 0) {
			if (b == 0) {
				bitCount = 0; // start bit
				character = 0;
				ones = 0;
			} else if (bytes.size() > 0) {
				endFrame(); // idle after the last character
			}
			return;
		}
		bitCount++;
		ones += b;
		if (bitCount <= 8) {
			character |= b << (bitCount - 1);
		} else if (bitCount == 10) {
			// stop bit 1 and an even count of ones over data, parity and stop
			if (b == 1 && ones % 2 == 1) {
				bytes.write(character);
				bitCount = -1;
			} else {
				endFrame();
			}
		}
	}

	private void endFrame() {
		if (bytes.size() > 0) {
			frames.add(bytes.toByteArray());
		}
		bytes = new ByteArrayOutputStream();
		bitCount = -1;
		halves = 0;
	}
}
