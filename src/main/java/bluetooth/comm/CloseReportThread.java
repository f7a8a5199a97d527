/*
 * Calls onClosed on the callback reached through the handler's holder, but only if a callback is
 * registered.
 */
package bluetooth.comm;

class CloseReportThread extends Thread {
    final DataHandler owner;

    CloseReportThread(DataHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onClosed();
        }
    }
}
