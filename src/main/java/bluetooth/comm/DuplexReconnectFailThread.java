/*
 * Thread that logs a failed duplex-mode reconnect and, when owner.manager.manager has a
 * connectBroadcastThread, passes it 20 and "Bluetooth channel disconnected".
 */
package bluetooth.comm;

class DuplexReconnectFailThread extends Thread {
    final CtrlHandler owner;

    DuplexReconnectFailThread(final CtrlHandler ctrlHandler) {
        this.owner = ctrlHandler;
    }

    @Override
    public void run() {
        BtLogger.error("BluetoothCommManager", "MODE_DUPLEX--openDeviceForReconnect failed--");

        if (owner.manager.manager.connectBroadcastThread != null) {
            owner.manager.manager.connectBroadcastThread.a(20, "Bluetooth channel disconnected");
        }
    }
}
