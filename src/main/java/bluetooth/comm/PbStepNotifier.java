/*
 * Reports the one-based frame number and the total: currentFrame 0 with frameTotal 8 calls
 * onProgress(1, 8); nothing happens when no callback is set.
 */
package bluetooth.comm;

class PbStepNotifier extends Thread {
    final BluetoothCommManager2 owner;

    PbStepNotifier(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            int frame = owner.currentFrame;
            int total = owner.frameTotal;
            owner.currentCallback.onProgress(frame + 1, total);
        }
    }
}
