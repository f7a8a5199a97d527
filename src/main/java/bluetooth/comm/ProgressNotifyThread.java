/*
 * Thread that reads currentFrame and frameTotal from the owner and passes currentFrame + 1 and the
 * total to currentCallback. For example, currentFrame 0 with frameTotal 10 becomes (1, 10).
 * Nothing happens when there is no callback.
 */
package bluetooth.comm;

class ProgressNotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ProgressNotifyThread(final BluetoothCommManager2 bluetoothCommManager2) {
        this.owner = bluetoothCommManager2;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            final int currentFrame = owner.currentFrame;
            final int total = owner.frameTotal;
            owner.currentCallback.a(currentFrame + 1, total);
        }
    }
}
