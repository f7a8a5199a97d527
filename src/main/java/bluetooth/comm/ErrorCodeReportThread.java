/*
 * Forwards an AudioError's code and message to the manager's onError callback, reached through the
 * handler chain, and does nothing when no callback is registered; the event is read only when run
 * starts.
 */
package bluetooth.comm;

class ErrorCodeReportThread extends Thread {
    final CtrlMessageHandler owner;
    private final AudioError event;

    ErrorCodeReportThread(CtrlMessageHandler dataHandler, AudioError event) {
        owner = dataHandler;
        this.event = event;
    }

    @Override
    public void run() {
        if (owner.owner.manager.callback != null) {
            owner.owner.manager.callback.onError(event.getCode(), event.getMessage());
        }
    }
}
