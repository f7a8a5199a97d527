/*
 * Calls onTimeout, not onClosed, on the manager's callback reached through the handler when a
 * callback is set.
 */
package bluetooth.comm;

class CloseReportWorker extends Thread {
    final CtrlMessageHandler owner;

    CloseReportWorker(CtrlMessageHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.owner.manager.callback != null) {
            owner.owner.manager.callback.onTimeout();
        }
    }
}
