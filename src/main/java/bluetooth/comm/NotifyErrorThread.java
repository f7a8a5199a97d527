/*
 * Thread that passes -11 to currentCallback of the manager reached through owner.manager.manager,
 * and skips the call when no callback is set.
 */
package bluetooth.comm;

class NotifyErrorThread extends Thread {
    final CtrlHandler owner;

    NotifyErrorThread(final CtrlHandler ctrlHandler) {
        this.owner = ctrlHandler;
    }

    @Override
    public void run() {
        if (owner.manager.manager.currentCallback != null) {
            owner.manager.manager.currentCallback.a(-11);
        }
    }
}
