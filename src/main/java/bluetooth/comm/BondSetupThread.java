/*
 * Runs cancel3 on the manager's setupThread, then opens connectSignal so anything blocked on it
 * can proceed.
 */
package bluetooth.comm;

class BondSetupThread extends Thread {

    final BluetoothCommManager manager;

    BondSetupThread(BluetoothCommManager bluetoothCommManager) {
        manager = bluetoothCommManager;
    }

    @Override
    public void run() {
        manager.setupThread.cancel3();
        manager.connectSignal.open();
    }
}
