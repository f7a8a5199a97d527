/*
 * Reports currentFrame + 1 + frameTotal as the first value and retryCounter as the second; frame 2
 * with a total of 10 and 1 retry gives onProgress(13, 1).
 */
package bluetooth.comm;

class PbProgressNotifier extends Thread {
    final BluetoothCommManager2 owner;

    PbProgressNotifier(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            int frame = owner.currentFrame;
            int total = owner.frameTotal;
            int retries = owner.retryCounter;
            owner.currentCallback.onProgress(frame + 1 + total, retries);
        }
    }
}
