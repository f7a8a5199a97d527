/*
 * Reports error 13, "Cancel failed.", to the manager's callback reached through the handler chain,
 * and does nothing when no callback is set.
 */
package bluetooth.comm;

class CancelFailReportThread extends Thread {
    final CtrlMessageHandler owner;

    CancelFailReportThread(CtrlMessageHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.owner.manager.callback != null) {
            owner.owner.manager.callback.onError(13,"Cancel failed.");
        }
    }
}
