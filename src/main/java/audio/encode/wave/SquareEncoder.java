/*
 * Turns bytes into 16-bit samples as a frame of fixed-width symbols: 40 first-table symbols, 11
 * symbols per data byte, ten 0x05 pattern bytes and 6 alternating second-table symbols. The
 * constructor derives moduleWidth from the send sample rate and baud, then builds the tables that
 * every writer copies. Each helper writes from an index, returns the next one, and chooses a
 * symbol's polarity from the sample just before it.
 */
package audio.encode.wave;

import audio.settings.CommSetting;

public class SquareEncoder extends SignalEncoder {
    protected final int leadingCount = 40;
    protected final int trailingCount = 6;
    protected short[] firstHigh = null;
    protected short[] firstLow = null;

    protected short[] secondHigh = null;
    protected short[] secondLow = null;

    protected byte[] preamblePattern = new byte[10];
    /**
     * pixelsPerModule holds the send baud and dimension the send sample rate; moduleWidth is their
     * quotient and the length of every table.
     */
    protected int pixelsPerModule = 0;
    protected int dimension = 0;
    protected int moduleWidth = 0;

    /**
     * A nonzero symbol uses a first table and zero a second; the Low variant is taken only when
     * the preceding sample is positive. firstHigh ends negative and secondHigh positive, so bits
     * 1,1 give firstHigh twice while 0,0 give secondHigh then secondLow.
     */
    private int appendSymbol(short[] buffer, int offset, int symbol) {
        short[] append;
        int sign = 1;
        int index = offset;
        if(symbol != 0) {
            append = firstHigh;
            if (index > 0) {
                if (buffer[index - 1] > 0) {
                    sign = -1;
                }
            }
            if (sign > 0) {
                System.arraycopy(append, 0, buffer, index, append.length);
                index += append.length;
            } else {
                append = firstLow;
                System.arraycopy(append, 0, buffer, index, append.length);
                index += append.length;
            }

        } else {
            append = secondHigh;
            if(index > 0) {
                if (buffer[index - 1] > 0) {
                    sign = -1;
                }
            }
            if (sign > 0) {
                System.arraycopy(append, 0, buffer, index, append.length);
                index += append.length;
            } else {
                append = secondLow;
                System.arraycopy(append, 0, buffer, index, append.length);
                index += append.length;
            }
        }

        return index;
    }

    /**
     * A null buffer writes nothing and returns offset.
     */
    private int encodeFrame(short[] buffer , int offset , byte[] bytes , int length) {
        int index = offset;
        if (buffer != null) {
            index = appendRepeated(buffer, index, leadingCount);
            index = encodeBytes(buffer, index, bytes, length);
            index = encodeBytes(buffer, index, preamblePattern, preamblePattern.length);
            index = appendAlternating(buffer, index, trailingCount);
        }
        return index;
    }

    private int appendAlternating(short[] buffer, int offset, int length) {
        return appendRuns(buffer, offset, length, 0);
    }

    /**
     * Builds full-scale square tables with edge samples at 0.6 of scale (19660 and -19660 after
     * the cast). firstHigh is positive for moduleWidth / 2 samples then negative, secondHigh stays
     * positive throughout, and the Low variants are mirrored. This runs from the constructor, so
     * an override executes before the subclass constructor body.
     */
    protected void initTables(int moduleWidth) {
        short positiveMax = (short) (0.6 * (Short.MAX_VALUE));
        short negativeMin = (short) (0.6 * (Short.MIN_VALUE));

        final int firstLineWidth = moduleWidth / 2;
        firstHigh = new short[moduleWidth];
        firstLow = new short[moduleWidth];
        secondHigh = new short[moduleWidth];
        secondLow = new short[moduleWidth];
        for (int i = 0; i < firstLineWidth; ++i) {
            firstHigh[i] = Short.MAX_VALUE;
            firstLow[i] = Short.MIN_VALUE;
            secondHigh[i] = Short.MAX_VALUE;
            secondLow[i] = Short.MIN_VALUE;
        }

        for (int i = firstLineWidth; i < moduleWidth; ++i) {
            firstHigh[i] = Short.MIN_VALUE;
            firstLow[i] = Short.MAX_VALUE;
            secondHigh[i] = Short.MAX_VALUE;
            secondLow[i] = Short.MIN_VALUE;
        }

        // With moduleWidth 8, firstHigh becomes 19660, 32767, 32767, 19660, -19660, -32768,
        // -32768, -19660; the minimum width of 4 keeps these edge indices distinct.
        firstHigh[firstLineWidth - 1] = positiveMax;
        firstHigh[0] = positiveMax;
        firstHigh[moduleWidth - 1] = negativeMin;
        firstHigh[firstLineWidth] = negativeMin;
        firstLow[firstLineWidth - 1] = negativeMin;
        firstLow[0] = negativeMin;
        firstLow[moduleWidth - 1] = positiveMax;
        firstLow[firstLineWidth] = positiveMax;

        secondHigh[moduleWidth - 1] = positiveMax;
        secondHigh[0] = positiveMax;
        secondLow[moduleWidth - 1] = negativeMin;
        secondLow[0] = negativeMin;
    }

    private int writeZeros(short[] buffer, int offset, int length) {
        int index = offset;
        while (length > 0) {
            buffer[index] = 0;
            index += 1;
            length -= 1;
        }
        return index;
    }

    /**
     * Reads bytes[0..length), so length must not exceed bytes.length.
     */
    private int encodeBytes(short[] buffer, int offset, byte[] bytes,int length) {
        if (buffer != null) {
            int inc = offset;
            for (int times = 0; times < length; times++) {
                inc = encodeByte(buffer, inc, bytes[times]);
            }
            return inc;
        }
        return  offset;
    }

    /**
     * Target 0 alternates second tables, starting opposite to the preceding sample's sign: after a
     * positive sample mask is 1, so i = 0 gives secondLow. Target 1 repeats one first table, and
     * any other target writes nothing.
     */
    private int appendRuns(short[] buffer, int offset, int length, int target) {
        short[] lowBuffer;
        short[] highBuffer;
        int mask = 0;
        int index = offset;
        // mask is 1 when the previous sample is positive
        if (index > 0 && buffer[index - 1]  > 0) {
            mask = 1;
        }
        if(target == 0) {
            for(int i = 0; i < length; i++) {
                if(((i & 1) == mask)) {
                    highBuffer = secondHigh;
                    System.arraycopy(highBuffer, 0, buffer, index, highBuffer.length);
                    index += highBuffer.length;
                } else {
                    lowBuffer = secondLow;
                    System.arraycopy(lowBuffer, 0, buffer, index, lowBuffer.length);
                    index += lowBuffer.length;
                }
            }
        } else if(target == 1) {
            final short[] buff;

            // One choice holds for every repeat because each first table ends opposite in sign to
            // its start.
            if(mask == 1) {
                buff =  firstLow;
            } else {
                buff = firstHigh;
            }
            for(int i = 0; i < length; i++) {
                System.arraycopy(buff, 0, buffer, index, buff.length);
                index += buff.length;
            }
        }
        return index;
    }

    private int appendRepeated(short[] buffer, int offset, int length) {
        return appendRuns(buffer, offset, length, 1);
    }

    /**
     * Emits start 0, eight bits least significant first, a parity bit of 1 when the ones count is
     * odd, and stop 1; 0x05 gives 0, 1,0,1,0,0,0,0,0, 0, 1.
     */
    private int encodeByte(short[] buffer, int offset, byte b) {
        if (buffer != null) {
            int start = offset;
            //start bit
            start = appendSymbol(buffer, start, 0);
            int bitCount = 0;
            for (int i = 0; i < 8; i++) {
                // Masking with 0x1 takes bit i even for negative bytes, since sign extension only
                // fills higher bits.
                int bit = 0x1 & (b >> i);
                start = appendSymbol(buffer, start, bit);
                bitCount += bit;
            }

            //parity bit
            start = appendSymbol(buffer, start, (bitCount & 0x1) == 0x1 ? 1 : 0);
            //stop bit
            start = appendSymbol(buffer, start, 1);
            return start;
        }
        return offset;
    }

    /**
     * Integer division truncates, e.g. 44100 / 1000 = 44, and a zero baud throws
     * ArithmeticException.
     */
    public SquareEncoder(CommSetting setting) {
        pixelsPerModule = setting.getSendBaud();
        dimension = setting.getSendSampleRate();
        moduleWidth = dimension / pixelsPerModule;
        if(moduleWidth < 4) {
            throw new IllegalArgumentException("SquareEncode Exception:NOT SUPPORT ARGUMENTS [moduleWidth = " + moduleWidth + "]");
        }

        for(int i = 0; i < preamblePattern.length; i++) {
            preamblePattern[i] = (byte)0x05;
        }
        initTables(moduleWidth);
    }

    @Override
    public int writePadding(short[] buffer, int offset, int count) {
        return writeZeros(buffer, offset, count);
    }

    @Override
    public int encodeData(short[] buffer, int offset, byte[] bytes, int count) {
        return encodeFrame(buffer, offset, bytes, count);
    }

    @Override
    public int estimateLength(byte[] data) {
        // All tables share secondHigh's length. For 3 bytes at width 44 this gives 1760 + 1452 +
        // 4840 + 264 = 8316 samples. It uses data.length, so it matches encodeData only when count
        // equals it.
        return secondHigh.length * leadingCount + (1 + 8 + 1 + 1) * (secondHigh.length) * data.length + (1 + 8 + 1 + 1) * secondHigh.length * preamblePattern.length + secondHigh.length * trailingCount;
    }
}
