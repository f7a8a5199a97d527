/*
 * When run, calls onDisconnected on the owner's currentCallback; if no current callback is set,
 * the thread ends without doing anything.
 */
package bluetooth.comm;

class DisconnectCallbackThread extends Thread {
    final BluetoothCommManager2 owner;

    DisconnectCallbackThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onDisconnected();
        }
    }
}
