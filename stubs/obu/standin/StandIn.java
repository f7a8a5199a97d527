/*
 * The stand-in devices within reach of the phone (see StandInDevice) and the Bluetooth broadcasts
 * the system sends about them. One OBU with a card is there from the start; tests may add others.
 */
package obu.standin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandIn {
    public static final String OBU_ADDRESS = "88:1B:99:00:0B:01";
    private static final Map<String, StandInDevice> devices = new LinkedHashMap<String, StandInDevice>();
    /** The application the devices belong to; each run (each test) starts with fresh devices. */
    private static Application owner;

    /** The one OBU, not bonded, holding a card with 100.00 on it. */
    private static void fresh() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == owner) {
            return;
        }
        owner = app;
        devices.clear();
        add(new StandInDevice(OBU_ADDRESS, "OBU-0B01", "OBU20240001", "V1.0.3",
                new StandInCard("1101230000123456", 10000)));
    }

    public static synchronized StandInDevice add(StandInDevice device) {
        fresh();
        devices.put(device.address.toUpperCase(), device);
        return device;
    }

    public static synchronized StandInDevice obu() {
        fresh();
        return devices.get(OBU_ADDRESS);
    }

    static synchronized StandInDevice find(String address) {
        fresh();
        return address == null ? null : devices.get(address.toUpperCase());
    }

    static synchronized List<StandInDevice> inRange() {
        fresh();
        List<StandInDevice> out = new ArrayList<StandInDevice>();
        for (StandInDevice d : devices.values()) {
            if (d.present) {
                out.add(d);
            }
        }
        return out;
    }

    static BluetoothDevice remote(StandInDevice device) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
    }

    static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    static void broadcastAcl(StandInDevice device, boolean connected) {
        broadcast(new Intent(connected ? BluetoothDevice.ACTION_ACL_CONNECTED : BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, remote(device)));
    }
}
