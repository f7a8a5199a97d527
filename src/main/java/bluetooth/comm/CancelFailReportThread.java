package bluetooth.comm;

class CancelFailReportThread extends Thread {
    final DataHandler owner;

    CancelFailReportThread(DataHandler dataHandler) {
        owner = dataHandler;
    }

    @Override
    public void run() {
        if (owner.holder.owner.callback != null) {
            owner.holder.owner.callback.onError(13,"Cancel failed.");
        }
    }
}
