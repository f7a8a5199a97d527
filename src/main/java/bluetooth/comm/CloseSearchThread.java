/*
 * Thread that cancels the owning manager's setupThread and opens setupFailedSignal only after that
 * cancel call returns.
 */
package bluetooth.comm;

class CloseSearchThread extends Thread {
    final BluetoothCommManager3 owner;

    CloseSearchThread(final BluetoothCommManager3 bluetoothCommManager3) {
        this.owner = bluetoothCommManager3;
    }

    @Override
    public void run() {
        owner.setupThread.cancel();
        owner.setupFailedSignal.open();
    }
}
