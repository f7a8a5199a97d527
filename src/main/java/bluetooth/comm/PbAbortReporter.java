/*
 * Reports status -3 through the owner's currentCallback on a separate thread when a callback
 * exists.
 */
package bluetooth.comm;

class PbAbortReporter extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortReporter(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
