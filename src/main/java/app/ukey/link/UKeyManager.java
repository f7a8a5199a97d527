/*
 * Singleton owning its own separately tagged BluetoothLink and forwarding cancel to it; that link
 * still uses the shared static ReceiveBuffer.
 */
package app.ukey.link;

public class UKeyManager {
    private static final UKeyManager instance = new UKeyManager();
    private static BluetoothLink link;

    private volatile boolean busy;
    private String code;
    private String message;

    public static UKeyManager getInstance() { return instance; }

    private UKeyManager() {
        busy = false;
        code = "";
        message = "";
        link = new BluetoothLink();
        link.setTag("HxBluetooth_uKey");
    }

    public void cancel() {
        link.cancel();
    }

}
