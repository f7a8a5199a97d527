/*
 * Stand-in for the card detector's listener type (from the detector's library, not served).
 */
package cn.lansatec.callback;

import cn.lansatec.jni.FrameResult;

public interface FrameCallback {
    void onDetect(FrameResult frame);

    void onBusy();

    /** The card found, or null when its features could not be taken. */
    void onResult(FrameResult result);
}
