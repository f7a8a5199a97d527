/*
 * Hands the static mOPTResult to BluetoothCommManager2.mOPTListener on a new thread; the receiver
 * field is not used by run.
 */
package bluetooth.comm;

class ConfigApplyWorker extends Thread {
    final PairingRequestReceiver manager;

    ConfigApplyWorker(PairingRequestReceiver receiver) {
        manager = receiver;
    }

    @Override
    public void run() {
        BluetoothCommManager2.mOPTListener.onResult(BluetoothCommManager2.mOPTResult);
    }
}
