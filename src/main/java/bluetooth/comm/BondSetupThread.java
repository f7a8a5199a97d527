package bluetooth.comm;

class BondSetupThread extends Thread {

    final BluetoothCommManager manager;

    BondSetupThread(BluetoothCommManager bluetoothCommManager) {
        manager = bluetoothCommManager;
    }

    @Override
    public void run() {
        manager.setupThread.perform();
        manager.connectSignal.open();
    }
}
