/*
 * Signals status -3 to the owner's currentCallback on a new thread and does nothing when the
 * callback is null.
 */
package bluetooth.comm;

class PbAbortSignal extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortSignal(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
