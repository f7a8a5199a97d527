/*
 * From its own thread, passes -100 to owner.currentCallback.a, skipping the call when no callback
 * is set.
 */
package bluetooth.comm;

class NotifyCodeMinus100Thread extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus100Thread(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-100);
        }
    }
}
