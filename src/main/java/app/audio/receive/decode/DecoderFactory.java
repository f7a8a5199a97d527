/*
 * Picks a FrameFindThread subclass from the sample rate and scheme, returning null when the scheme
 * or the resulting ratio matches no case.
 */
package app.audio.receive.decode;

import com.cylalix.audio.driver.core.common.util.LogUtil;

import java.util.LinkedList;

class DecoderFactory {
    public static FrameFindThread create(int sampleRate, int scheme, LinkedList dataList, DecodeManager dm) {
        int speed;
        // speed is sampleRate divided by 3675 for scheme 0 or by 14700 for scheme 3; integer
        // division truncates, e.g. 48000 / 3675 = 13, which matches no case below.
        switch (scheme) {
            case 0:
                speed = sampleRate / 3675;
                break;
            case 3:
                speed = sampleRate / 14700;
                break;
            default:
                return null;
        }

        FrameFindThread thread = null;
        // E.g. 44100 with scheme 0 gives 12 (Decoder3675Thread), 22050 with scheme 0 gives 6
        // (Decoder22050Thread), 44100 or 48000 with scheme 3 give 3 (Decoder14700Thread), and
        // 22050 with scheme 3 gives 1, so null.
        switch (speed) {
            case 6:
                LogUtil.debug("DecodeFactory", "create D22050 thread!");
                thread = new Decoder22050Thread(dataList, dm);
                break;
            case 12:
                LogUtil.debug("DecodeFactory", "create D3675 thread!");
                thread = new Decoder3675Thread(dataList, dm);
                break;

            case 3:
                LogUtil.debug("DecodeFactory", "create D14700 thread!");
                thread = new Decoder14700Thread(dataList, dm);
                break;
            default:
                break;
        }

        return thread;
    }
}
