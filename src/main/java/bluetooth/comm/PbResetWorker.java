/*
 * Calls onStatus(-100) on the owner's currentCallback from a new thread, and skips it when the
 * callback is null.
 */
package bluetooth.comm;

class PbResetWorker extends Thread {
    final BluetoothCommManager2 owner;

    PbResetWorker(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-100);
        }
    }
}
