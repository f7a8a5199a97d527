/*
 * On a separate thread, sends status -3 to currentCallback of the owner, if a callback is present.
 */
package bluetooth.comm;

class PbAbortDispatcher extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortDispatcher(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
