/*
 * Thread that logs a master-slave-mode disconnect and, if owner.manager.manager has a
 * connectBroadcastThread, passes it 20 and "Bluetooth channel disconnected".
 */
package bluetooth.comm;

class MasterSlaveDisconnectThread extends Thread {
    final CtrlHandler owner;

    MasterSlaveDisconnectThread(final CtrlHandler ctrlHandler) {
        this.owner = ctrlHandler;
    }

    @Override
    public void run() {
        BtLogger.error("BluetoothCommManager", "--ctrlThread--MODE_MASTERSLAVE--disconnect--");

        if (owner.manager.manager.connectBroadcastThread != null) {
            owner.manager.manager.connectBroadcastThread.a(20, "Bluetooth channel disconnected");
        }
    }
}
