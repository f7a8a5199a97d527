package bluetooth.comm;

class ErrorCodeReportThread extends Thread {
    final DataHandler owner;
    private final CommException event;

    ErrorCodeReportThread(DataHandler dataHandler, CommException eventt) {
        owner = dataHandler;
        event = eventt;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onError(event.getCode(), event.getMessage());
        }
    }
}
