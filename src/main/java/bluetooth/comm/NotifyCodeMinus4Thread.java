/*
 * From its own thread, passes -4 to owner.currentCallback.a; with no callback set, it does
 * nothing.
 */
package bluetooth.comm;

class NotifyCodeMinus4Thread extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus4Thread(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-4);
        }
    }
}
