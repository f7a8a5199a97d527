/*
 * When run, reports -3 to the owner's currentCallback; with a null currentCallback the thread ends
 * without notifying anyone.
 */
package bluetooth.comm;

class ErrorCode3AltNotifyThread extends Thread {
    final BluetoothCommManager2 owner;

    ErrorCode3AltNotifyThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.currentCallback != null) {
            this.owner.currentCallback.onError(-3);
        }
    }
}
