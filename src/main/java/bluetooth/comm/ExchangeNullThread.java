package bluetooth.comm;

/**
 * Reports, on its own thread, a send that found no open channel.
 */
class ExchangeNullThread extends Thread {
    final BluetoothCommManager manager;

    ExchangeNullThread(BluetoothCommManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.callback != null) {
            manager.callback.onError(20, "Bluetooth channel disconnected");
        }
    }
}
