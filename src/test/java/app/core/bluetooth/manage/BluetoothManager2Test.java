package app.core.bluetooth.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.cylalix.bluetooth.manage.util.DeviceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import obu.standin.StandIn;

import static obu.standin.MainLooper.offMain;
import static obu.standin.MainLooper.pass;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The card reader's Bluetooth device (the "BlueToothDevice" a DeviceProxy opens) against the
 * stand-in reader: scan, connect, an APDU through CCID to the card, close.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManager2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens without the chooser dialog (UI mode 0, no auto-connect toast) and connects. */
    private BluetoothManager2<Boolean, Context, Object> connect() throws Exception {
        final BluetoothManager2<Boolean, Context, Object> manager = new BluetoothManager2<Boolean, Context, Object>();
        assertTrue(manager.open(context, "BlueToothDevice", null, null, "0", "0"));
        pass(50);
        assertEquals(1, DeviceDialog.deviceList.size());
        final BluetoothDevice device = DeviceDialog.deviceList.get(0).getDevice();
        assertEquals(StandIn.OBU_ADDRESS, device.getAddress());
        assertTrue(offMain(() -> manager.configure(device)));
        return manager;
    }

    @Test
    public void scanConnectSendClose() throws Exception {
        final BluetoothManager2<Boolean, Context, Object> manager = connect();
        final byte[] answer = new byte[300];
        // SELECT 0015 then READ BINARY of it: the card number sits at offset 12
        byte[] select = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x00, 0x15};
        int n = offMain(() -> manager.transmit(select, select.length, answer, 3000));
        assertArrayEquals(new byte[]{(byte) 0x90, 0x00}, Arrays.copyOf(answer, n));
        byte[] read = {0x00, (byte) 0xB0, 0x00, 0x0C, 0x08};
        n = offMain(() -> manager.transmit(read, read.length, answer, 3000));
        assertArrayEquals(new byte[]{0x11, 0x01, 0x23, 0x00, 0x00, 0x12, 0x34, 0x56, (byte) 0x90, 0x00}, Arrays.copyOf(answer, n));

        assertTrue(offMain(manager::close));
        assertFalse(DeviceDialog.aclConnected);
        assertFalse(StandIn.obu().isConnected());
    }

    @Test
    public void silentReaderTimesOut() throws Exception {
        final BluetoothManager2<Boolean, Context, Object> manager = connect();
        StandIn.obu().mute = true;
        final byte[] select = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02, 0x00, 0x15};
        assertEquals(-3, (int) offMain(() -> manager.transmit(select, select.length, new byte[300], 1000)));
        offMain(manager::close);
    }
}
