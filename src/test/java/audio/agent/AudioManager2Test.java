package audio.agent;

import android.content.Context;

import com.cylalix.utils.tlv.libs.TLV;
import com.cylalix.utils.tlv.libs.TLVParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audiojack.AudioJack;
import audiojack.CardReader;
import audiojack.PulseReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The audio-jack reader through the bellezo SDK, as the device proxy drives it: open, connect,
 * transmit, close, against the pulse-protocol reader on the jack.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioManager2Test {

    private static final byte[] DEVICE_INFO = {(byte) 0xFE, 0x01, 0x01, 0x03, 0x00};

    private final Context context = RuntimeEnvironment.getApplication();

    private final PulseReader reader = new PulseReader();

    private final AudioManager2<Boolean, Context, Object> manager = new AudioManager2<Boolean, Context, Object>();

    @Before
    public void plug() {
        AudioJack.plug(reader);
        assertTrue(manager.open(context, ""));
    }

    @After
    public void unplug() {
        manager.close();
        AudioJack.unplug();
    }

    @Test
    public void commandAndAnswer() {
        assertTrue(manager.configure(null));
        byte[] answer = new byte[300];
        int n = manager.transmit(DEVICE_INFO, DEVICE_INFO.length, answer, 3000);
        assertTrue(n > 2);
        assertEquals((byte) 0x90, answer[n - 2]);
        byte[] data = new byte[n - 2];
        System.arraycopy(answer, 0, data, 0, data.length);
        TLV[] tlvs = new TLVParser(new byte[] {1, 2}).getTLVs(data);
        assertEquals(CardReader.PART_NUMBER, new String(tlvs[0].getData()));
        assertEquals(CardReader.VERSION, new String(tlvs[1].getData()));
        assertTrue(manager.close());
        assertEquals(-11, manager.transmit(DEVICE_INFO, DEVICE_INFO.length, answer, 3000));
    }

    @Test
    public void noDevice() {
        AudioJack.unplug();
        assertFalse(manager.configure(null));
        assertEquals(-11, manager.transmit(DEVICE_INFO, DEVICE_INFO.length, new byte[300], 3000));
    }

    @Test
    public void garbledAnswer() {
        assertTrue(manager.configure(null));
        reader.garble(true);
        int heard = reader.commandsHeard();
        assertEquals(-3, manager.transmit(DEVICE_INFO, DEVICE_INFO.length, new byte[300], 3000));
        // the command, then five requests to send the answer again
        assertEquals(6, reader.commandsHeard() - heard);
    }
}
