/*
 * Thread whose run passes -100 to the owner's currentCallback if one is set. Its body matches
 * NotifyFailureThread, NotifyFailureRetryThread and NotifyFailureThirdThread.
 */
package bluetooth.comm;

class NotifyFailureSecondThread extends Thread {
    final BluetoothCommManager2 owner;

    NotifyFailureSecondThread(final BluetoothCommManager2 bluetoothCommManager2) {
        this.owner = bluetoothCommManager2;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-100);
        }
    }
}
