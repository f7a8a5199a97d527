/*
 * Sends status -3 to the owner's currentCallback from its own thread, provided one is registered.
 */
package bluetooth.comm;

class PbAbortSender extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortSender(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
