/*
 * Thread that logs a failed master-slave reconnect and, when owner.manager.manager has a
 * connectBroadcastThread, passes it 20 and "Bluetooth channel disconnected".
 */
package bluetooth.comm;

class MasterSlaveReconnectFailThread extends Thread {
    final CtrlHandler owner;

    MasterSlaveReconnectFailThread(final CtrlHandler ctrlHandler) {
        this.owner = ctrlHandler;
    }

    @Override
    public void run() {
        BtLogger.error("BluetoothCommManager", "MODE_MASTERSLAVE--openDeviceForReconnect failed--");

        if (owner.manager.manager.connectBroadcastThread != null) {
            owner.manager.manager.connectBroadcastThread.a(20, "Bluetooth channel disconnected");
        }
    }
}
