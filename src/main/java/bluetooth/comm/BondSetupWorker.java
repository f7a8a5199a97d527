/*
 * Calls cancel3 on the manager's setupThread first, then opens connectSignal to release threads
 * waiting on it.
 */
package bluetooth.comm;

class BondSetupWorker extends Thread {

    final BluetoothCommManager manager;

    BondSetupWorker(BluetoothCommManager bluetoothCommManager) {
        manager = bluetoothCommManager;
    }

    @Override
    public void run() {
        manager.setupThread.cancel3();
        manager.connectSignal.open();
    }
}
