/*
 * Manages one GATT connection through an inner BluetoothLeBase subclass, turning its asynchronous
 * callbacks into blocking calls. Each blocking call closes a condition, issues the request, and
 * waits up to 30000 ms; the matching callback stores a result flag and opens the condition. The
 * expected order is connect, then enableNotification (service discovery, characteristic lookup,
 * notification descriptor write), then write, which uses the characteristic found during
 * discovery. Incoming notifications go to the abstract onDataReceived. The connectable flag lets
 * enableNotification skip discovery after a successful write until the link drops.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ConditionVariable;

import app.logging.Logger;
import util.thread.ThreadUtil;

/**
 * Bluetooth LE client
 */
public abstract class BluetoothLeClient {

    // Context
    Context context;

    // Handlers
    LeEventListener classicManager;

    // Gatt
    BluetoothGatt gatt;
    /**
     * Both characteristics are assigned only in onServicesDiscovered2, so write() relies on a
     * discovery having found them.
     */
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;

    // State
    private int state;
    /**
     * Updated by each onConnectionStateChange2. connect, disconnect, enableNotification and write
     * all check it first.
     */
    boolean connected;
    boolean characteristicsFound;
    boolean writeSucceeded;

    // Conditions
    ConditionVariable stateCondition = new ConditionVariable();
    ConditionVariable connectCondition = new ConditionVariable();
    ConditionVariable servicesCondition = new ConditionVariable();
    ConditionVariable disconnectCondition = new ConditionVariable();
    ConditionVariable writeCondition = new ConditionVariable();
    ConditionVariable descriptorCondition = new ConditionVariable();

    // Descriptors
    boolean descriptorSucceeded;

    // Cleared after a successful write; while cleared, enableNotification() returns early
    boolean connectable;

    /**
     * The listener is built before initState(), which reads the adapter's enabled state through
     * it.
     */
    public BluetoothLeClient(Context context) {
        this.gatt = null;
        this.descriptorSucceeded = false;
        this.connectable = true;

        this.context = context;
        classicManager = new LeEventListener(context);
        initState();
    }

    private void initState(){
        if (isBluetoothEnabled()) {
            state = BluetoothAdapter.STATE_ON;
        } else {
            state = BluetoothAdapter.STATE_OFF;
        }
    }

    public boolean isBluetoothEnabled() {
        return classicManager.isAdapterEnabled();
    }

    public void startBluetooth() {
        classicManager.registerStateReceiver();
    }

    /**
     * Starts an LE scan with the shared scan callback and returns whether the scan started.
     */
    public boolean isDeviceConnected() {
        return classicManager.startScan();
    }

    public void stopBluetooth(){
        classicManager.stopScan();
    }

    public void release() {
        classicManager.unregisterStateReceiver();
    }

    /**
     * Returns true at once when the adapter already matches the request. It returns false when
     * switchAdapter fails or when a sync wait times out. After a sync wait, it returns true only
     * if the final state matches the request.
     */
    public boolean setEnabled(boolean enable, boolean sync) {
        boolean result = false;
        if (classicManager.checkBluetoothEnabled() == enable) {
            result = true;
            return result;
        }
        stateCondition.close();
        if (switchAdapter(enable)) {
            if (sync) {
                if (stateCondition.block(30000)) {
                    if (enable) {
                        result = state == BluetoothAdapter.STATE_ON;
                    } else {
                        result = state == BluetoothAdapter.STATE_OFF;
                    }
                }
                stateCondition.close();
            } else {
                result = true;
                return result;
            }
        }
        return result;
    }

    public boolean switchAdapter(boolean enable) {
        return classicManager.setEnabled(enable);
    }

    /**
     * The local gatt shadows the field; the field is set only by the callback once the link is
     * connected. After the first connectGatt call, a 3-second sleep runs before gatt.connect(). On
     * every failure path, the local object is disconnected and closed before returning false.
     */
    public boolean connect(String mac, boolean isAutoConnect, boolean sync) {
        Logger.log("vellerel_tag_andcomlib_BluetoothLe", "mac:" + mac);
        connectCondition.close();
        BluetoothGatt gatt = classicManager.connectGatt(mac, isAutoConnect);

        ThreadUtil.sleep(3*1000);
        if (classicManager.connectGatt(gatt)) {
            if (sync) {
                // connectCondition opens on any connection change, so the connected flag decides
                // the outcome.
                if (connectCondition.block(30000)) {
                    if (connected) {
                        return true;
                    } else {
                        classicManager.disconnectGatt(gatt);
                        classicManager.closeGatt(gatt);
                        return false;
                    }
                } else {
                    connectCondition.close();
                    classicManager.disconnectGatt(gatt);
                    classicManager.closeGatt(gatt);
                    return false;
                }
            } else {
                return true;
            }
        } else {
            classicManager.disconnectGatt(gatt);
            classicManager.closeGatt(gatt);
            return false;
        }
    }

    /**
     * When not connected, it only closes a leftover gatt. When async is true, the call blocks up
     * to 30 s for the disconnect callback before closing, and the gatt field is cleared on every
     * path.
     */
    public void disconnect(boolean async) {
        if (!connected) {
            if (gatt != null) {
                classicManager.closeGatt(gatt);
                gatt = null;
            }
            return;
        }

        if (gatt == null) {
            return;
        }
        classicManager.disconnectGatt(gatt);
        if (async) {
            disconnectCondition.close();
            disconnectCondition.block(30000);
            disconnectCondition.close();
        }
        classicManager.closeGatt(gatt);
        gatt = null;
    }

    public abstract void onDataReceived(byte[] data);

    /**
     * Returns true without work while connectable is false, which is the case after a successful
     * write. For example, after connect, discovery finds both characteristics, setNotification
     * succeeds and the descriptor write callback reports success, giving true. If the descriptor
     * is missing, the result stays true from setNotification.
     */
    public boolean enableNotification() {
        if (!connected) return false;
        if (gatt == null) return false;

        if (!connectable) return true;

        if (classicManager.discoverServices(gatt)) {
            servicesCondition.close();
            boolean result = servicesCondition.block(30000);
            // These chained assignments leave result at the first failed step: the wait, a
            // characteristic lookup, or setNotification.
            if ((result = result && characteristicsFound) && (result = classicManager.setNotification(gatt, notifyCharacteristic, true))) {
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(BluetoothLeBase.CLIENT_CONFIG_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if ((result = gatt.writeDescriptor(descriptor))) {
                        descriptorCondition.close();
                        if (descriptorCondition.block(30000) && descriptorSucceeded) {
                            result = true;
                        } else {
                            result = false;
                        }
                        descriptorCondition.close();
                    }
                }
            }
            servicesCondition.close();
            return result;
        }
        return false;
    }

    public boolean write(byte[] data, boolean async) {
        if (!connected) {
            return false;
        }
        if (this.gatt == null) {
            return false;
        }
        this.writeCharacteristic.setValue(data);
        this.writeCharacteristic.setWriteType(2);
        boolean writeCharacteristicBoolean = this.classicManager.writeCharacteristic(this.gatt, this.writeCharacteristic);
        // Only with async true does the call wait. It then returns true only if the write callback
        // arrives within 30 s and reports GATT_SUCCESS.
        if (writeCharacteristicBoolean && async) {
            this.writeCondition.close();
            if ((writeCharacteristicBoolean = this.writeCondition.block(30000)) && this.writeSucceeded) {
                writeCharacteristicBoolean = true;
            } else {
                writeCharacteristicBoolean = false;
            }
            this.writeCondition.close();
        }
        return writeCharacteristicBoolean;
    }

    class LeEventListener extends BluetoothLeBase {

        public LeEventListener(Context context) {
            super(context);
        }

        @Override
        public void onStateOff() {
            state = BluetoothAdapter.STATE_OFF;
            stateCondition.open();
        }

        @Override
        public void onStateOn() {
            state = BluetoothAdapter.STATE_ON;
            stateCondition.open();
        }

        @Override
        public void onStateTurningOff() {
            state = BluetoothAdapter.STATE_TURNING_OFF;
        }

        @Override
        public void onStateTurningOn() {
            state = BluetoothAdapter.STATE_TURNING_ON;
        }

        /**
         * Both conditions open on every change, so a waiting connect or disconnect call wakes
         * whichever way the link went. Any non-connected outcome sets connectable again, so the
         * next enableNotification repeats discovery.
         */
        @Override
        public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
            BluetoothLeClient.this.connected = (status == BluetoothGatt.GATT_SUCCESS) && (newState == BluetoothProfile.STATE_CONNECTED);
            if (!BluetoothLeClient.this.connected) {
                connectable = true;
            } else {
                BluetoothLeClient.this.gatt = gatt;
            }

            connectCondition.open();
            disconnectCondition.open();
        }

        @Override
        public void onServicesDiscovered2(BluetoothGatt gatt, int status) {
            // characteristicsFound is true only when the service and both characteristics exist.
            // It is refreshed on each discovery before the waiter is released.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                if (service != null) {
                    notifyCharacteristic = service.getCharacteristic(NOTIFY_CHAR_UUID);
                    writeCharacteristic = service.getCharacteristic(SERVICE_UUID_WRITE);
                    characteristicsFound = (notifyCharacteristic != null) && (writeCharacteristic != null);
                } else {
                    characteristicsFound = false;
                }
            } else {
                characteristicsFound = false;
            }
            servicesCondition.open();
        }

        @Override
        public void onCharacteristicWrite2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A successful write clears connectable. Until the next disconnect, enableNotification
            // then returns true without rediscovering.
            writeSucceeded = (status == BluetoothGatt.GATT_SUCCESS);
            if (writeSucceeded) {
                BluetoothLeClient.this.connectable = false;
            }
            writeCondition.open();
        }

        @Override
        public void onCharacteristicChanged2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value reaches onDataReceived before the null check, so the handler may receive
            // null.
            byte[] value = characteristic.getValue();
            onDataReceived(value);
            if (value != null) {
                Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onCharacteristicChanged length:" + value.length);
            }
        }

        @Override
        public void onLeScan2(BluetoothDevice device, int rssi, byte[] scanRecord) {
            
        }

        @Override
        public void onDescriptorWrite2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            // 0 is the value of BluetoothGatt.GATT_SUCCESS, the same test the other callbacks use.
            descriptorSucceeded = status == 0;
            descriptorCondition.open();
        }
    }
}
