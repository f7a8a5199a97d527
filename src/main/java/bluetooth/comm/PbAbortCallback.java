/*
 * Reports status -3 to the owner's currentCallback on its own thread and does nothing if none is
 * set.
 */
package bluetooth.comm;

class PbAbortCallback extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortCallback(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
