/*
 * Thread whose run passes 13 and "Cancel failed." to the owning manager's callback, and skips the
 * call when callback is null.
 */
package bluetooth.comm;

class CancelFailedThread extends Thread {
    final BluetoothCommManager3 owner;

    CancelFailedThread(final BluetoothCommManager3 bluetoothCommManager3) {
        this.owner = bluetoothCommManager3;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.a(13, "Cancel failed.");
        }
    }
}
