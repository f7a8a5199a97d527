/*
 * Runs onStatus(-3) on the owner's currentCallback off the caller's thread, and skips it when no
 * callback is set.
 */
package bluetooth.comm;

class PbAbortRunner extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortRunner(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
