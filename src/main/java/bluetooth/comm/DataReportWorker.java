package bluetooth.comm;

class DataReportWorker extends Thread {
    final DataHandler owner;
    private final byte[] data;

    DataReportWorker(DataHandler dataHandler, byte[] bytes) {
        owner = dataHandler;
        data = bytes;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onData(data);
        }
    }
}
