/*
 * Turns bytes into a two-level square wave of 16-bit samples. Each bit spans samplePerBit samples,
 * split into two halves at opposite levels. writeBit picks the order of the halves from the
 * previous sample, so a 0 flips the level at the start of its bit and a 1 keeps it. encodeBytes
 * writes 64 zero bits as a preamble, then groups of up to four bytes each led by a sync block,
 * then an end block and a trailer. buildCommandWave uses the same pieces with one 1 bit instead of
 * data. Buffer sizes are computed up front, and every writer returns the next offset.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.TimeTrace;

public class PulseEncoder {

	/**
	 * 16383 and -16384: half of full scale in each direction.
	 */
	private static short highLevel = (short) (0x7FFF >> 1);
	private static short lowLevel = (short) (-0x8000 >> 1);

	public static int preambleLen = 100;
	public static int syncLen = 100;
    public static int preambleCount = 64;
    public static int trailerCount = 300;

	/**
	 * Writes the least significant bit first; for example, 0x05 is written as 1,0,1,0,0,0,0,0.
	 */
	private int writeByte(byte data, short[] buffer, int offset, int samplePerBit) {
		int nData = data;
		for (int i = 0 ; i < 8 ; i++) {
            if((0x01 & nData) == 1) {
                offset = writeBit(1, buffer, offset, samplePerBit);
            } else {
                offset = writeBit(0, buffer, offset, samplePerBit);
            }
			nData >>= 1;
		}
		return offset;
	}

	private int writeBit(int bit, short[] buffer, int offset, int samplePerBit) {
        // At offset 0 there is no previous sample, so the first bit is always low-then-high
        // whatever its value.
        if(offset == 0) {
            return writeFallingSquare(buffer, offset, samplePerBit);
        } else {
            if (bit == 0) {
                if (buffer[offset - 1] == highLevel) { // 上一时刻为高电平
                    return writeFallingSquare(buffer, offset, samplePerBit);
                } else {
                    return writeRisingSquare(buffer, offset, samplePerBit);
                }
            } else {
                if (buffer[offset - 1] == highLevel) { // 上一时刻为高电平
                    return writeRisingSquare(buffer, offset, samplePerBit);
                } else {
                    return writeFallingSquare(buffer, offset, samplePerBit);
                }
            }
        }
	}

    private int writeFallingSquare(short[] buffer, int offset, int samplePerBit) {
        for (int j = 0 ; j < samplePerBit ; j++) {
            if(j < samplePerBit / 2) {
                buffer[offset + j] = lowLevel; //低电平
            } else {
                buffer[offset + j] = highLevel;
            }
        }
        offset += samplePerBit;
        return offset;
    }

    private int writeRisingSquare(short[] buffer, int offset, int samplePerBit) {
        for (int j = 0 ; j < samplePerBit ; j++) {
            if(j < samplePerBit / 2) {
                buffer[offset + j] = highLevel; //高电平
            } else {
                buffer[offset + j] = lowLevel;
            }
        }
        offset += samplePerBit;
        return offset;
    }

    /**
     * A full bit length at one level with no mid-bit change, which no data bit produces; sync and
     * end blocks use it.
     */
    private int writeLowBlock(short[] buffer, int offset, int samplePerBit) {
        for (int j = 0 ; j < samplePerBit ; j++) {
            buffer[offset + j] = lowLevel; //低电平
        }
        offset += samplePerBit;
        return offset;
    }

    private int writeHighBlock(short[] buffer, int offset, int samplePerBit) {
        for (int j = 0 ; j < samplePerBit ; j++) {
            buffer[offset + j] = highLevel; //高电平
        }
        offset += samplePerBit;
        return offset;
    }

    /**
     * Writes silence; a later bit would treat 0 as not high and so as low.
     */
    private int writeZeros(short[] buffer, int offset, int samplePerBit) {
        for (int j = 0 ; j < samplePerBit ; j++) {
            if(j < samplePerBit / 2) {
                buffer[offset + j] = 0;
            } else {
                buffer[offset + j] = 0;
            }
        }
        offset += samplePerBit;
        return offset;
    }

    /**
     * 创建脉冲波形: 前导, 同步块, 一个比特1, 结束块
     *
     * @param mode       波特率模式
     * @param sampleRate 采样率
     * @return short[]
     */


	public short[] buildCommandWave(int mode, int sampleRate) {
        // Returns null for an unsupported mode/rate pair.
        int samplePerBit = getSamplesPerBit(mode, sampleRate);

        if (samplePerBit == -1)
            return null;

        // 64 preamble bits plus 6 blocks: 2 for sync, 1 for the 1 bit, 3 for the end. At mode 0
        // and 44100 Hz that is 70 × 24 = 1680 samples, filled exactly.
        short[] buffer = new short[samplePerBit * this.preambleCount + samplePerBit * 6]; // 缓存区
        int offset = 0;            // 缓存偏移量

        offset = writePreamble(buffer, offset, samplePerBit); // 写入前导
        offset = writeSyncBlock(buffer, offset, samplePerBit);
        offset = writeBit(1, buffer, offset, samplePerBit); // 写入比特1
        offset = writeEndBlock(buffer, offset, samplePerBit);
		
		return buffer;
	}

    private int writePreamble(short[] buffer, int offset, int samplePerBit) {
        for(int i=0; i<preambleCount; i++){
            offset = writeBit(0, buffer, offset, samplePerBit); // 写入低电平(0)
        }
        return offset;
    }

    /**
     * With trailerCount 300, this writes 210 zero bits and then 90 silent blocks.
     */
    private int writeTrailer(short[] buffer, int offset, int samplePerBit) {
        for(int i = 0; i < this.trailerCount * 7 / 10; i++) {
            offset = writeBit(0, buffer, offset, samplePerBit); // 写入低电平(0)
        }
        for(int i = 0; i < this.trailerCount * 3 / 10; i++) {
            offset = writeZeros(buffer, offset, samplePerBit); // 写入静音
        }
        return offset;
    }

    private int writeSyncBlock(short[] buffer, int offset, int samplePerBit) {
        // Reads the previous sample, so offset must be above 0; the preamble always comes first.
        if(buffer[offset - 1] == highLevel) {
            offset = writeLowBlock(buffer, offset, samplePerBit);
        }else {
            offset = writeHighBlock(buffer, offset, samplePerBit);
        }

        offset = writeBit(0, buffer, offset, samplePerBit); // 写入低电平(0)
        return offset;
    }

    private int writeEndBlock(short[] buffer, int offset, int samplePerBit) {
        // Three solid blocks of alternating level, starting opposite to the last sample.
        if(buffer[offset - 1] == highLevel) {
            offset = writeLowBlock(buffer, offset, samplePerBit);
            offset = writeHighBlock(buffer, offset, samplePerBit);
            offset = writeLowBlock(buffer, offset, samplePerBit);
        }else {
            offset = writeHighBlock(buffer, offset, samplePerBit);
            offset = writeLowBlock(buffer, offset, samplePerBit);
            offset = writeHighBlock(buffer, offset, samplePerBit);
        }
        return offset;
    }

    /**
     * Example: 6 bytes at 24 samples per bit gives 64 preamble blocks + (2+32) + (2+16) + 3 + 300
     * trailer = 419 blocks, or 10056 samples.
     */
    private int computeLength(int bufferLen, int samplePerBit) {
        int length = 0;
        length += samplePerBit * this.preambleCount; //preamble
        int cmdIndex = 0;
        // The do-while counts one sync block even for empty input, matching encodeBytes.
        do {
            //syncBlock
            length += samplePerBit * 2;

            int cmdProc = 0;
            while(cmdProc < 4 && cmdIndex < bufferLen) {
                length += samplePerBit * 8;
                ++cmdIndex;
                ++cmdProc;
            }
        } while(cmdIndex < bufferLen);
        length += samplePerBit * 3; //end
        // Reserves trailerCount blocks. writeTrailer rounds its 7/10 and 3/10 parts down, so it
        // never writes more than this.
        length += samplePerBit * this.trailerCount; //trailer
        return length;
    }

    /* 创建波形 */
    public short[] encodeBytes(byte[] buffer, int sampleRate, int bitRate) {
		// The third argument selects samples per bit together with sampleRate; the bytes are
		// encoded in order, four per sync group.
		TimeTrace.begin();
        int samplePerBit = getSamplesPerBit(bitRate, sampleRate);

        if (samplePerBit == -1)
		    return null;

        int len = this.computeLength(buffer.length, samplePerBit);

        short[] buf = new short[len]; // 缓存区
        int offset = 0;            // 缓存偏移量

        offset = writePreamble(buf, offset, samplePerBit); // 写入preamble
		
		int cmdIndex = 0;
		do {
            offset = writeSyncBlock(buf, offset, samplePerBit); // 写入sync block

            int cmdProc = 0;
            while(cmdProc < 4 && cmdIndex < buffer.length) {
                offset = writeByte(buffer[cmdIndex], buf, offset, samplePerBit);
                ++cmdIndex;
                ++cmdProc;
            }
		} while (cmdIndex < buffer.length);

        offset = writeEndBlock(buf, offset, samplePerBit);
        offset = writeTrailer(buf, offset, samplePerBit);

		TimeTrace.end();
		return buf;
	}

    private int getSamplesPerBit(int bitRate,int sampleRate) {
        // Mode 0 maps 44100, 22050 and 11025 to 24, 12 and 6; mode 3 gives 6 at any rate; anything
        // else gives -1.
        switch (bitRate) {
            case 0: // 3675
                switch (sampleRate) {
                    case 44100:
                        return 24;
                    case 22050:
                        return 12;
                    case 11025:
                        return 6;
                }
                break;
            case 3: // 14700
                return 6;
        }
        return -1;
    }
}
