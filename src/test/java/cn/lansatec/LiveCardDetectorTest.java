package cn.lansatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.lansatec.callback.FrameCallback;
import cn.lansatec.jni.FrameResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The detector's worker takes submitted camera frames and reports a card where one stands. */
@RunWith(RobolectricTestRunner.class)
public class LiveCardDetectorTest {
    private final LiveCardDetector detector = LiveCardDetector.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void release() {
        detector.release();
    }

    /** NV21 frame of w x h; a checkered card fills the crop rectangle when {@code card}. */
    private static byte[] frame(int w, int h, boolean card) {
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                nv21[y * w + x] = (byte) (card && ((x / 4 + y / 4) % 2 == 0) ? 240 : 16);
            }
        }
        return nv21;
    }

    @Test
    public void reportsTheCardFoundInAFrameAndNothingInAFlatOne() throws Exception {
        AtomicReference<FrameResult> found = new AtomicReference<>();
        CountDownLatch detected = new CountDownLatch(1);
        CountDownLatch result = new CountDownLatch(1);
        AtomicReference<Integer> corners = new AtomicReference<>();
        detector.setListener(new FrameCallback() {
            @Override public void onDetect(FrameResult frame) {
                corners.set(frame.point1 + frame.point2 + frame.point3 + frame.point4);
                detected.countDown();
            }
            @Override public void onBusy() { }
            @Override public void onResult(FrameResult r) {
                found.set(r);
                result.countDown();
            }
        });
        assertEquals(0, detector.initModel("card_model"));

        detector.submitFrame(frame(64, 48, false), 64, 48, 8, 8, 56, 40, 0, 0);
        assertTrue(detected.await(5, TimeUnit.SECONDS));
        assertEquals(0, (int) corners.get());

        // Like a camera preview, frames keep coming; those that arrive while one is worked on drop.
        byte[] card = frame(64, 48, true);
        for (int i = 0; i < 100 && result.getCount() > 0; i++) {
            detector.submitFrame(card, 64, 48, 8, 8, 56, 40, 0, 0);
            result.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, result.getCount());
        assertNotNull(found.get());
        assertEquals(48 * 32, found.get().image.length);
        assertEquals(1, found.get().regionCount);
    }
}
