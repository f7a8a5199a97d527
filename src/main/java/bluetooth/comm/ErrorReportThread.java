package bluetooth.comm;

class ErrorReportThread extends Thread {
    final DataHandler owner;

    ErrorReportThread(DataHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onError(20,"Bluetooth channel disconnected");
        }
    }
}
