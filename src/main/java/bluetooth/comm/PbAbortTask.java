/*
 * Calls onStatus(-3) on the owner's currentCallback from this thread whenever a callback is
 * present.
 */
package bluetooth.comm;

class PbAbortTask extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortTask(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
