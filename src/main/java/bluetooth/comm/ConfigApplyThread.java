/*
 * Passes BluetoothCommManager2.mOPTResult to the static mOPTListener; run never reads the stored
 * receiver.
 */
package bluetooth.comm;

class ConfigApplyThread extends Thread {
    final PairingRequestReceiver manager;

    ConfigApplyThread(PairingRequestReceiver receiver) {
        manager = receiver;
    }

    @Override
    public void run() {
        BluetoothCommManager2.mOPTListener.onResult(BluetoothCommManager2.mOPTResult);
    }
}
