/*
 * Posts status -3 to the owner's currentCallback when the thread runs; nothing happens without a
 * callback.
 */
package bluetooth.comm;

class PbAbortPoster extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortPoster(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
