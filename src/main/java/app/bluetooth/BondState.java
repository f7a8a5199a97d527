package app.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A device's bond state, as BluetoothClassicDriver reports it.
 */
public enum BondState {
    BOND_NONE, BOND_BONDING, BOND_BONDED;

    static BondState of(int state) {
        if (state == BluetoothDevice.BOND_BONDED) {
            return BOND_BONDED;
        }
        return state == BluetoothDevice.BOND_BONDING ? BOND_BONDING : BOND_NONE;
    }
}
