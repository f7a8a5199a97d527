/*
 * Emits status -3 through the owner's currentCallback when run, and is skipped while that callback
 * is null.
 */
package bluetooth.comm;

class PbAbortEmitter extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortEmitter(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
