/*
 * Reports error 20, "Bluetooth channel disconnected", through the manager's onError callback, but
 * only when a callback is registered.
 */
package bluetooth.comm;

class ErrorReportThread extends Thread {
    final CtrlMessageHandler owner;

    ErrorReportThread(CtrlMessageHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.owner.manager.callback != null) {
            owner.owner.manager.callback.onError(20,"Bluetooth channel disconnected");
        }
    }
}
