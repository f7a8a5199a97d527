/*
 * Delivers the stored bytes to onData on the manager's callback, reached through the handler, from
 * a separate thread; skipped without a callback.
 */
package bluetooth.comm;

class DataReportWorker extends Thread {
    final CtrlMessageHandler owner;
    private final byte[] data;

    DataReportWorker(CtrlMessageHandler dataHandler, byte[] bytes) {
        owner = dataHandler;
        data = bytes;
    }

    @Override
    public void run() {
        if (owner.owner.manager.callback != null) {
            owner.owner.manager.callback.onData(data);
        }
    }
}
