package bluetooth.comm;

import android.content.Context;
import android.os.Looper;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import obu.standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth link SDK against the stand-in OBU, through its public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothCommManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the channel's events. */
    static class Events implements CommCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        final BlockingQueue<byte[]> answers = new LinkedBlockingQueue<byte[]>();

        public void onDataSent() { events.add("sent"); }
        public void onData(byte[] data) { answers.add(data); }
        public void onReceive(byte[] data) { events.add("message"); }
        public void onTimeout() { events.add("timeout"); }
        public void onError(int code, String message) { events.add("error " + code); }
    }

    /** Runs a blocking call on its own thread while the main looper delivers broadcasts. */
    static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    static List<Byte> list(int... bytes) {
        List<Byte> out = new ArrayList<Byte>();
        for (int b : bytes) {
            out.add((byte) b);
        }
        return out;
    }

    @Test
    public void openExchangeClose() throws Exception {
        final BaseCommApi api = BaseCommApi.getInstance(BaseCommApi.ChannelType.BLUETOOTH, context);
        final Events events = new Events();
        int opened = offMain(() -> api.openDevice(StandIn.OBU_ADDRESS, events, BaseCommApi.CommMode.MODE_MASTERSLAVE));
        assertEquals(0, opened);
        assertTrue(StandIn.obu().isConnected());

        // the reader's status query: FF 00 04 00, no payload
        assertEquals(0, api.exchangeData(list(0xFF, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00), 3000, events));
        byte[] answer = events.answers.poll(5, TimeUnit.SECONDS);
        String text = new String(answer, "ISO-8859-1");
        assertTrue(text.contains("OBU20240001"));
        assertEquals((byte) 0x90, answer[answer.length - 2]);
        assertEquals("sent", events.events.poll());

        offMain(() -> { api.closeDevice(); return null; });
        assertFalse(api.isOpened());
        assertFalse(StandIn.obu().isConnected());
    }
}
