/*
 * Keeps the preamble frame encoding but replaces the square symbol tables with sine-shaped ones.
 */
package audio.encode.wave;

import audio.settings.CommSetting;

public class SineWaveEncoder extends PreambleSquareEncoder {
    public SineWaveEncoder(CommSetting setting){
        super(setting);
    }

    /**
     * First tables hold one sine period and second tables half a period. At width 4, firstHigh is
     * 0, 32767, 0, -32767 and secondHigh is 0, 23169, 32767, 23169.
     */
    @Override
    protected void initTables(int moduleWidth) {
        firstHigh= new short[moduleWidth];
        firstLow= new short[moduleWidth];
        secondHigh= new short[moduleWidth];
        secondLow= new short[moduleWidth];
        for(int i = 0; i < moduleWidth; i++) {
            firstHigh[i] = (short) (Short.MAX_VALUE * Math.sin(2 * Math.PI * ((double) i / moduleWidth)));
            firstLow[i] = (short) -(firstHigh[i]);
        }

        for(int i = 0; i < moduleWidth; i++) {
            secondHigh[i] = (short) (Short.MAX_VALUE * Math.sin(Math.PI * ((double) i / moduleWidth)));
            secondLow[i] = (short) -(secondHigh[i]);
        }
    }
}
