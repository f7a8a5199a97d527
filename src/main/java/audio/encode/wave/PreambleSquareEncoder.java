/*
 * Adds a fixed 13200-sample tone ahead of any frame whose second byte is 80, and counts it in
 * estimateLength so buffers sized from that estimate still fit.
 */
package audio.encode.wave;

import audio.settings.CommSetting;

public class PreambleSquareEncoder extends SquareEncoder{

    protected short[] preambleTone = null;
    protected final int preambleLength = 13200;

    /**
     * Ignores symbol and returns the index just past the tone; buffer needs 13200 free samples
     * from offset.
     */
    protected int appendPreamble(short[] buffer, int offset, int symbol) {
        System.arraycopy(preambleTone, 0, buffer, offset, preambleTone.length);
        final int index = offset + preambleTone.length;
        return index;
    }

    public PreambleSquareEncoder(CommSetting setting) {
        super(setting);
        preambleTone = new short[preambleLength];
        // 13200 is a multiple of 4, so the tone ends on -30000, and the frame's leading symbols
        // that follow start with firstHigh.
        for(int i = 0; i < preambleLength; i++) {
            final int mod = i % 4;
            if(mod == 0) {
                preambleTone[i] = 0;
            } else if(mod == 1) {
                preambleTone[i] = 30000;
            } else if(mod == 2) {
                preambleTone[i] = 0;
            } else {
                preambleTone[i] = -30000;
            }
        }
    }

    @Override
    public int encodeData(short[] buffer, int offset, byte[] bytes, int count) {
        // frames whose second byte is 80 are preceded by the preamble tone
        return super.encodeData(buffer, (bytes.length >= 2 && 80 == (int)(bytes[1]) ? appendPreamble(buffer, offset, count) : offset), bytes, count);
    }

    @Override
    public int estimateLength(byte[] data){
        return super.estimateLength(data) + ((data.length >= 2 && 80 == (int)(data[1]) ) ? preambleTone.length : 0);
    }

}
