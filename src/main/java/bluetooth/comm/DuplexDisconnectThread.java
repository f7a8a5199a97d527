/*
 * Thread that logs a duplex-mode disconnect and, if owner.manager.manager has a
 * connectBroadcastThread, passes it 20 and "Bluetooth channel disconnected".
 */
package bluetooth.comm;

class DuplexDisconnectThread extends Thread {
    final CtrlHandler owner;

    DuplexDisconnectThread(final CtrlHandler ctrlHandler) {
        this.owner = ctrlHandler;
    }

    @Override
    public void run() {
        BtLogger.error("BluetoothCommManager", "--ctrlThread--disconnect--MODE_DUPLEX--commMode=MODE_DUPLEX");

        if (owner.manager.manager.connectBroadcastThread != null) {
            owner.manager.manager.connectBroadcastThread.a(20, "Bluetooth channel disconnected");
        }
    }
}
