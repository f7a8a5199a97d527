package com.landicorp.robert.comm.control;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;

import android.os.Build;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import audio.comm.adapter.CommData;
import audio.settings.AudioCommParam;
import audio.settings.CommParamLoader;
import audiojack.AudioJack;
import audiojack.SquareReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The audio-jack channel of the comm API against the square-wave reader on the jack: packets
 * played as square waves, the answer recorded, decoded and put together again.
 */
@RunWith(RobolectricTestRunner.class)
public class CCommControllerExTest {

    /** Loopback of three bytes: the reader sends them back with 90 00. */
    private static final byte[] LOOPBACK = {(byte) 0xF0, (byte) 0xC3, 0x00, 0x00, 0x03, 0x11, 0x22, 0x33};

    private final SquareReader reader = new SquareReader();

    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();

    private BaseCommApi api;

    private final CommCallback callback = new CommCallback() {
        public void onDataSent() { events.add("sent"); }
        public void onData(byte[] data) { events.add("data " + Arrays.toString(data)); }
        public void onReceive(byte[] data) { events.add("receive"); }
        public void onTimeout() { events.add("timeout"); }
        public void onError(int code, String message) { events.add("error " + code); }
    };

    @Before
    public void open() {
        AudioJack.plug(reader);
        api = BaseCommApi.getInstance(BaseCommApi.ChannelType.AUDIOJACK, RuntimeEnvironment.getApplication());
        CommData data = new CommData(new AudioCommParam(), CommData.ChannelType.TYPE_AUDIOJACK);
        assertEquals(0, api.openDevice(null, data, callback, BaseCommApi.CommMode.MODE_DUPLEX));
    }

    @After
    public void close() {
        api.closeDevice();
        AudioJack.unplug();
    }

    private String exchange(long timeout) throws InterruptedException {
        List<Byte> command = new ArrayList<Byte>();
        for (byte b : LOOPBACK) {
            command.add(b);
        }
        assertEquals(0, api.exchangeData(command, timeout, callback));
        String event;
        do {
            event = events.poll(20, TimeUnit.SECONDS);
        } while ("sent".equals(event));
        return event;
    }

    @Test
    public void commandAndAnswer() throws InterruptedException {
        assertEquals("data " + Arrays.toString(new byte[] {0x11, 0x22, 0x33, (byte) 0x90, 0x00}), exchange(3000));
        api.closeDevice();
        assertFalse(api.isOpened());
    }

    @Test
    public void noDevice() throws InterruptedException {
        AudioJack.unplug();
        assertEquals("timeout", exchange(1000));
        assertTrue(api.isOpened());
    }

    @Test
    public void garbledAnswer() throws InterruptedException {
        reader.garble(true);
        assertEquals("error -4", exchange(3000));
    }

    /** A cancelled command's packets not yet played are dropped, so the next command gets its own answer. */
    @Test
    public void cancelledCommandLeavesTheNextAnswerAlone() throws InterruptedException {
        List<Byte> command = new ArrayList<Byte>();
        for (int i = 0; i < 600; i++) {
            command.add(LOOPBACK[i % LOOPBACK.length]);
        }
        assertEquals(0, api.exchangeData(command, 10000, callback));
        assertEquals(0, api.cancelExchange());
        assertEquals("data " + Arrays.toString(new byte[] {0x11, 0x22, 0x33, (byte) 0x90, 0x00}), exchange(10000));
    }

    /** The phone's own parameters, from the per-device file that the reader opens with, are applied. */
    @Test
    public void phonesOwnParametersAreApplied() throws Exception {
        File file = File.createTempFile("params", ".xml");
        Files.write(file.toPath(), ("<params><audio class=\"audio.settings.AudioCommParam\"><phone model=\"" + Build.MODEL + "\">"
                + "<WaveType type=\"int\">0</WaveType><SendBaud type=\"short\">2400</SendBaud>"
                + "<SendVolume type=\"float\">0.5</SendVolume></phone></audio></params>").getBytes("UTF-8"));
        AudioCommParam param = new CommParamLoader<AudioCommParam>("audio").loadFromFile(file.getPath());
        assertEquals(0, param.getWaveType());
        assertEquals(2400, param.getSendBaud());
        assertEquals(0.5f, param.getSendVolume(), 0);
    }
}
