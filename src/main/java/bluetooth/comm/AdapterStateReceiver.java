package bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while an open waits for Bluetooth to be switched on; STATE_ON releases the wait.
 */
class AdapterStateReceiver extends BroadcastReceiver {
    final BluetoothCommManager manager;

    AdapterStateReceiver(BluetoothCommManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        BtLogger.warn("BluetoothCommManager_noAck", "adapter state=" + state);
        if (state == BluetoothAdapter.STATE_ON) {
            manager.adapterEnabled = true;
            manager.enableSignal.open();
        }
    }
}
