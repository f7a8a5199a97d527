/*
 * Wraps a Bluetooth classic driver and adds optional blocking waits for adapter power and bonding
 * changes. Most public methods forward directly to the driver, which is the inner listener
 * subclass created in the constructor. The listener's callbacks update the state, ready and paused
 * fields and open one of three condition variables. setEnabled, createBond and removeBond close
 * their condition, ask the driver, and then in sync mode block for up to 30000 ms until that
 * callback opens it. Closing before the driver call keeps an earlier callback from satisfying a
 * new wait.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.ConditionVariable;

import java.time.Duration;
import java.util.List;

import app.logging.Logger;

/**
 * BluetoothClassic classic
 */
public class BluetoothClassic {

    public enum ConnectType {

        CONNECT_TYPE_CREATE_INSECURE_RF_COMM_SOCKET_TO_SERVICE_RECORD,

        CONNECT_TYPE_CREATE_INSECURE_RF_COMM_SOCKET,

        CONNECT_TYPE_CREATE_RF_COMM_SOCKET_TO_SERVICE_RECORD,

        CONNECT_TYPE_CREATE_RF_COMM_SOCKET
    }

    // Context
    Context context;

    /**
     * Last adapter state reported through the listener's onState* callbacks. setEnabled reads it
     * after its wait, while getState() asks the driver instead.
     */
    private int state;
    /**
     * Set together with paused from isPowerOn() at construction, then changed by onReady/onPaused;
     * cancelDiscovery() clears it.
     */
    private boolean ready;
    private boolean paused;

    /**
     * Opened by onStateOn and onStateOff only, so a wait on it ends at the first final on or off
     * state, whichever it is.
     */
    ConditionVariable enableCondition = new ConditionVariable();
    /**
     * Opened only when the listener sees BOND_BONDED, and closed by createBond before and after it
     * waits.
     */
    ConditionVariable bondedCondition = new ConditionVariable();
    ConditionVariable unbondedCondition = new ConditionVariable();

    BluetoothClassicDriver driver;

    /**
     * The driver must exist before initState(), because initState queries isSupported() and
     * isPowerOn() through it.
     */
    public BluetoothClassic(Context context) {
        this.context = context;
        driver = new BluetoothClassicListener(context);
        initState();
    }

    /**
     * The starting state follows isSupported() rather than power. For example, a supported adapter
     * that is powered off starts with state STATE_ON, paused true and ready false.
     */
    private void initState(){
        if (isSupported()) {
            state = BluetoothAdapter.STATE_ON;
        } else {
            state = BluetoothAdapter.STATE_OFF;
        }

        if (isPowerOn()) {
            paused = false;
            ready = true;
        } else {
            paused = true;
            ready = false;
        }
    }

    public int getState() {
        return driver.getState();
    }

    public String getLocalName() {
        return driver.getLocalName();
    }

    public String getLocalAddress() {
        return driver.getLocalAddress();
    }

    public List<BluetoothDevice> getBondedDevices() {
        return driver.getBondedDevices();
    }

    public List<BluetoothDevice> getFoundDevices() {
        return driver.getFoundDevices();
    }

    public boolean isDiscovering() {
        return driver.isDiscovering();
    }

    public Duration getDiscoverableTimeout() {
        return driver.getDiscoverableTimeout();
    }

    public boolean isSupported() {
        return driver.isSupported();
    }

    public boolean isPowerOn() {
        return driver.isPowerOn();
    }

    public void startDiscovery() {
        driver.startDiscovery();
    }

    public boolean cancelDiscovery() {
        ready = false;
        return driver.cancelDiscovery();
    }

    public void release() {
        driver.release();
    }

    /**
     * Returns true at once when the address is not bonded. Without sync, the result is the
     * driver's return value; with sync, it reflects only the callback. For example, the driver
     * returns true but no BOND_NONE arrives within 30 s, so the call returns false.
     */
    public boolean removeBond(String address, boolean sync) {
        if (driver.isBonded(address)) {
            boolean result;
            unbondedCondition.close();
            result = driver.removeBond(address);
            // In sync mode the result is whether the BOND_NONE callback arrived in time
            if (sync) {
                result = unbondedCondition.block(30000);
                unbondedCondition.close();
            }
            return result;
        }
        return true;
    }

    /**
     * For example, enable=true while isPowerOn() is false makes the test true, so the driver is
     * asked to switch. Asking to enable an adapter that is already on skips the driver and returns
     * true.
     */
    public boolean setEnabled(boolean enable, boolean sync) {
        boolean result;
        // The driver is asked to switch only when isPowerOn() differs from the requested
        // setting; otherwise the call reports true at once.
        if (driver.isPowerOn() == (!enable)) {
            enableCondition.close();
            result = driver.setEnabled(enable);
            if (result) {
                if (sync) {
                    // A callback for the opposite final state also opens the condition, so the
                    // state check decides the result. For example, if enable was requested but
                    // STATE_OFF arrives, the result is false. A timeout also gives false.
                    if (enableCondition.block(30000)) {
                        if (enable) {
                            result = state == BluetoothAdapter.STATE_ON;
                        } else {
                            result = state == BluetoothAdapter.STATE_OFF;
                        }
                    } else {
                        result = false;
                    }
                    enableCondition.close();
                }
            }
        } else {
            result = true;
        }
        Logger.log("vellerel_tag_andcomlib_bluetooth", "bluetoothEnable(" + enable + "," + sync + ")  = " + result);
        return result;
    }

    public boolean isBonded(String address) {
        return driver.isBonded(address);
    }

    public BluetoothServerSocket listen() {
        return driver.listen();
    }

    public BluetoothSocket acceptSocket(BluetoothServerSocket serverSocket)
    {
        return driver.acceptSocket(serverSocket);
    }

    public boolean sendBytes(BluetoothSocket socket, byte[] data) {
        return driver.sendBytes(socket, data);
    }

    public boolean isBluetoothEnabled() {
        return driver.isBluetoothEnabled();
    }

    /**
     * Mirrors removeBond: it returns true without action when the address is already bonded. In
     * sync mode, only a BOND_BONDED callback within 30 s makes the result true.
     */
    public boolean createBond(String address, boolean sync) {
        if (!driver.isBonded(address)) {
            boolean result;
            bondedCondition.close();
            result = driver.createBond(address);
            // In sync mode the result is whether the BOND_BONDED callback arrived in time
            if (sync) {
                result = bondedCondition.block(30000);
                bondedCondition.close();
            }
            return result;
        }
        return true;
    }

    public BluetoothSocket connectSocket(String address) {
        return driver.connectSocket(address);
    }

    /**
     * Looks up the device by address and opens an RFCOMM socket on the driver's SPP_UUID. The int
     * type is passed through unchanged to connectRfcomm.
     */
    public BluetoothSocket connectSocketByType(String address, final int type) {
        BluetoothDevice device = driver.getRemoteDevice(address);

        return driver.connectRfcomm(device, BluetoothClassicDriver.SPP_UUID, type);
    }

    public boolean closeSocket(BluetoothSocket socket) {
        return driver.closeSocket(socket);
    }

    public boolean setSocketSecure(BluetoothSocket socket, boolean secure) {
        return driver.setSocketSecure(socket, secure);
    }

    public boolean closeServer(BluetoothServerSocket serverSocket){
        return driver.closeServer(serverSocket);
    }

    public int readBytes(BluetoothSocket socket, byte[] buffer) {
        return driver.readBytes(socket, buffer);
    }

    public int readBytesRange(BluetoothSocket socket, byte[] buffer, int start, int length){
        return driver.readBytesRange(socket, buffer, start, length);
    }

    /**
     * Being an inner, non-static class lets these callbacks write the outer object's fields and
     * open its conditions.
     */
    class BluetoothClassicListener extends BluetoothClassicDriver {

        public BluetoothClassicListener(Context context) {
            super(context);
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {
        }

        @Override
        public void onStateOff() {
            state = BluetoothAdapter.STATE_OFF;
            enableCondition.open();
        }

        @Override
        public void onStateOn() {
            state = BluetoothAdapter.STATE_ON;
            enableCondition.open();
        }

        @Override
        public void onStateTurningOff() {
            state = BluetoothAdapter.STATE_TURNING_OFF;
        }

        @Override
        public void onStateTurningOn() {
            state = BluetoothAdapter.STATE_TURNING_ON;
        }

        @Override
        public void onPaused() {
            paused = true;
        }

        @Override
        public void onReady() {
            ready = true;
            paused = false;
        }

        /**
         * The parameter named state shadows the outer int field, so this method never touches the
         * adapter state. Bond states other than BONDED and NONE are ignored.
         */
        @Override
        public void onBondStateChanged(BondState state) {
            if (state == BondState.BOND_BONDED) {
                bondedCondition.open();
            }
            if (state == BondState.BOND_NONE) {
                unbondedCondition.open();
            }
        }
    }
}
