/*
 * When run, reports -3 to the owner's currentCallback; a null currentCallback makes the whole run
 * a no-op.
 */
package bluetooth.comm;

class ErrorCode3ThirdNotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode3ThirdNotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-3);
        }
    }
}
