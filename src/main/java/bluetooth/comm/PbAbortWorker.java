/*
 * Calls the owner's currentCallback with status -3 on a separate thread, skipping it when none
 * exists.
 */
package bluetooth.comm;

class PbAbortWorker extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortWorker(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
