/*
 * From its own thread, passes -6 to owner.downloadCallback.a, not to currentCallback; nothing
 * happens when it is null.
 */
package bluetooth.comm;

class NotifyCodeMinus6Thread extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus6Thread(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.downloadCallback != null) {
            owner.downloadCallback.a(-6);
        }
    }
}
