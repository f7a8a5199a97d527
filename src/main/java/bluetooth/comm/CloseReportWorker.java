package bluetooth.comm;

class CloseReportWorker extends Thread {
    final DataHandler owner;

    CloseReportWorker(DataHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onClosed();
        }
    }
}
