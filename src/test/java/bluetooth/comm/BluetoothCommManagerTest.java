package bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;
import com.landicorp.robert.comm.api.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import obu.standin.StandIn;

import static obu.standin.MainLooper.next;
import static obu.standin.MainLooper.offMain;
import static obu.standin.MainLooper.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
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
        byte[] answer = next(events.answers);
        String text = new String(answer, "ISO-8859-1");
        assertTrue(text.contains("OBU20240001"));
        assertEquals((byte) 0x90, answer[answer.length - 2]);
        assertEquals("sent", events.events.poll());

        offMain(() -> { api.closeDevice(); return null; });
        assertFalse(api.isOpened());
        assertFalse(StandIn.obu().isConnected());
    }

    private BaseCommApi openBonded(Events events) throws Exception {
        StandIn.obu().bondState = 12;
        final BaseCommApi api = BaseCommApi.getInstance(BaseCommApi.ChannelType.BLUETOOTH, context);
        assertEquals(0, (int) offMain(() -> api.openDevice(StandIn.OBU_ADDRESS, events, BaseCommApi.CommMode.MODE_MASTERSLAVE)));
        return api;
    }

    @Test
    public void searchFindsTheObu() throws Exception {
        final List<String> found = new ArrayList<String>();
        BluetoothAdapter.getDefaultAdapter().enable();   // Bluetooth on, as the user has it
        BaseCommApi api = BaseCommApi.getInstance(BaseCommApi.ChannelType.BLUETOOTH, context);
        api.startSearch(new BaseCommApi.SearchCallback() {
            public void onDeviceFound(DeviceInfo info) { found.add(info.getName() + " " + info.getAddress() + " " + info.isPaired()); }
            public void onSearchFinished() { found.add("finished"); }
        }, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        api.stopSearch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("OBU-0B01 " + StandIn.OBU_ADDRESS + " false", "finished"), found);
    }

    @Test
    public void silentDeviceTimesOut() throws Exception {
        Events events = new Events();
        BaseCommApi api = openBonded(events);
        StandIn.obu().mute = true;
        api.exchangeData(list(0xFF, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00), 1000, events);
        assertEquals("sent", next(events.events));
        assertEquals("timeout", next(events.events));
        offMain(() -> { api.closeDevice(); return null; });
    }

    @Test
    public void lostLinkIsReported() throws Exception {
        Events events = new Events();
        BaseCommApi api = openBonded(events);
        StandIn.obu().dropLink();
        assertEquals("error 20", next(events.events));
        long end = System.currentTimeMillis() + 10000;
        while (api.isOpened() && System.currentTimeMillis() < end) {
            pass(10);
        }
        assertFalse(api.isOpened());
    }

    @Test
    public void firmwareDownload() throws Exception {
        final BaseCommApi api = openBonded(new Events());
        byte[] image = new byte[5000];
        System.arraycopy("VELLEREL-CTRL   ".getBytes("US-ASCII"), 0, image, 0, 16);
        for (int i = 16; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        final File file = new File(context.getFilesDir(), "ctrl.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        }
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        offMain(() -> {
            api.download(file.getPath(), new CommEventListener() {
                public void onError(int code) { events.add("error " + code); }
                public void onClose() { events.add("done"); }
                public void onStatus(int frame, int total) { events.add(frame + "/" + total); }
            });
            return null;
        });
        List<String> seen = new ArrayList<String>();
        for (String e; !seen.contains("done") && (e = next(events)) != null; ) {
            seen.add(e);
        }
        events.drainTo(seen);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("1/2", "2/2", "done")));
        assertArrayEquals(image, StandIn.obu().getFirmware(0x43));
        assertFalse(api.isOpened());
    }
}
