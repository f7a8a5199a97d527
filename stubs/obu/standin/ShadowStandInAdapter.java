/*
 * Robolectric's Bluetooth adapter with what the system does around it for the stand-in devices:
 * switching on and off is announced, and a discovery finds the stand-in devices in range and then ends.
 */
package obu.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@Implements(BluetoothAdapter.class)
public class ShadowStandInAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean enable() {
        boolean wasOn = isEnabled();
        super.enable();
        if (!wasOn) {
            announce(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON);
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean disable() {
        boolean wasOn = isEnabled();
        super.disable();
        if (wasOn) {
            announce(BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_OFF);
            announce(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF);
        }
        return true;
    }

    private static void announce(int previous, int state) {
        StandIn.broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, previous)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Implementation
    @Override
    protected boolean startDiscovery() {
        if (!isEnabled()) {
            return false;
        }
        super.startDiscovery();
        StandIn.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (StandInDevice device : StandIn.inRange()) {
            StandIn.broadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, StandIn.remote(device))
                    .putExtra(BluetoothDevice.EXTRA_NAME, device.name)
                    .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        }
        cancelDiscovery();
        return true;
    }

    /** The stand-in devices in range that are bonded. */
    @Implementation
    @Override
    protected java.util.Set<BluetoothDevice> getBondedDevices() {
        java.util.Set<BluetoothDevice> out = new java.util.HashSet<BluetoothDevice>();
        for (StandInDevice device : StandIn.inRange()) {
            if (device.bondState == BluetoothDevice.BOND_BONDED) {
                out.add(StandIn.remote(device));
            }
        }
        return out;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        boolean was = isDiscovering();
        super.cancelDiscovery();
        if (was) {
            StandIn.broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return true;
    }
}
