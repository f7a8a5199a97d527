/*
 * Robolectric's Bluetooth device, made to reach the stand-in devices: their name and bond state
 * come from the stand-in, bonding and unpairing complete with the system's broadcasts, and every RFCOMM socket
 * is a fresh one (ShadowStandInSocket) that connects to the stand-in.
 */
package obu.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowStandInDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    private StandInDevice standIn() {
        return StandIn.find(device.getAddress());
    }

    @Implementation
    @Override
    protected String getName() {
        StandInDevice d = standIn();
        return d != null ? d.name : super.getName();
    }

    @Implementation
    @Override
    protected int getType() {
        return standIn() != null ? BluetoothDevice.DEVICE_TYPE_CLASSIC : super.getType();
    }

    @Implementation
    @Override
    protected int getBondState() {
        StandInDevice d = standIn();
        return d != null ? d.bondState : super.getBondState();
    }

    @Implementation
    @Override
    protected boolean createBond() {
        StandInDevice d = standIn();
        if (d == null || !d.present) {
            return super.createBond();
        }
        bond(d, BluetoothDevice.BOND_BONDING);
        bond(d, BluetoothDevice.BOND_BONDED);
        return true;
    }

    /** Unpairing drops the bond, with the system's broadcast. */
    @Implementation
    @Override
    protected boolean removeBond() {
        StandInDevice d = standIn();
        if (d == null || d.bondState == BluetoothDevice.BOND_NONE) {
            return super.removeBond();
        }
        bond(d, BluetoothDevice.BOND_NONE);
        return true;
    }

    private void bond(StandInDevice d, int state) {
        int previous = d.bondState;
        d.bondState = state;
        StandIn.broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) {
        return newSocket();
    }

    @Implementation
    protected BluetoothSocket createRfcommSocket(int channel) {
        return newSocket();
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocket(int port) {
        return newSocket();
    }

    private BluetoothSocket newSocket() {
        return ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
                ClassParameter.from(BluetoothDevice.class, device));
    }
}
