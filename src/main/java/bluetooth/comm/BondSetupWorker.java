package bluetooth.comm;

class BondSetupWorker extends Thread {

    final BluetoothCommManager manager;

    BondSetupWorker(BluetoothCommManager bluetoothCommManager) {
        manager = bluetoothCommManager;
    }

    @Override
    public void run() {
        manager.setupThread.perform();
        manager.connectSignal.open();
    }
}
