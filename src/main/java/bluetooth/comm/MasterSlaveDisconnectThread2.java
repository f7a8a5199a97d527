/*
 * When run, logs the master-slave-mode disconnect and then reports onError(20, ...) to the
 * callback reached through owner.manager.outer, if one is set.
 */
package bluetooth.comm;

class MasterSlaveDisconnectThread2 extends Thread {
    final CommChannelHolder owner;

    MasterSlaveDisconnectThread2(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        BtLogger.error("BluetoothCommManager", "--ctrlThread--MODE_MASTERSLAVE--disconnect--");
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onError(20, "Bluetooth channel disconnected");
        }
    }
}
