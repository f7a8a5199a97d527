/*
 * Sends status -100 to the owner's currentCallback on its own thread when a callback exists.
 */
package bluetooth.comm;

class PbResetRunner extends Thread {
    final BluetoothCommManager2 owner;

    PbResetRunner(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-100);
        }
    }
}
