/*
 * Passes status -3 to the owner's currentCallback from a new thread, provided a callback is set.
 */
package bluetooth.comm;

class PbAbortHandler extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortHandler(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
