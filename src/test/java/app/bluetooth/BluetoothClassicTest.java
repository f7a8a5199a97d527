package app.bluetooth;

import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import obu.standin.StandIn;

import static obu.standin.MainLooper.offMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The test app's classic Bluetooth driver against the stand-in reader: bond, connect, one CCID
 * exchange, close.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothClassicTest {
    @Test
    public void bondConnectExchangeClose() throws Exception {
        final BluetoothClassic classic = new BluetoothClassic(RuntimeEnvironment.getApplication());
        assertTrue(offMain(() -> classic.createBond(StandIn.OBU_ADDRESS, true)));
        assertTrue(classic.isBonded(StandIn.OBU_ADDRESS));

        final BluetoothSocket socket = offMain(() -> classic.connectSocket(StandIn.OBU_ADDRESS));
        assertNotNull(socket);
        // CCID power on: the reader answers a data block holding the card's ATR
        assertTrue(classic.sendBytes(socket, new byte[]{0x62, 0, 0, 0, 0, 0, 1, 0, 0, 0}));
        byte[] answer = new byte[14];
        assertEquals(14, classic.readBytesRange(socket, answer, 14, 3000));
        assertEquals((byte) 0x80, answer[0]);
        assertArrayEquals(new byte[]{0x3B, 0x02, 0x14, 0x50}, Arrays.copyOfRange(answer, 10, 14));

        assertTrue(classic.closeSocket(socket));
        classic.release();
    }
}
