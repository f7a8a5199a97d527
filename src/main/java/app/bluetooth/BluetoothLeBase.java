/*
 * Wraps the system BluetoothAdapter, taken from the BluetoothManager service, with helpers for
 * adapter power, LE scanning and GATT connect, discover, write and notify. Events reach subclasses
 * through abstract hooks. StateReceiver, once registered, turns ACTION_STATE_CHANGED broadcasts
 * into the onState* calls. GattCallbackHandler is the callback for connectGatt overloads that are
 * not given one; it logs each event and forwards some of them to the *2 hooks. LeScanHandler is
 * the single callback used by both startScan and stopScan, so stopping matches the scan that was
 * started.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.UUID;

import app.logging.Logger;
import io.files.ByteConverter;

/**
 * Bluetooth LE base
 */
public abstract class BluetoothLeBase {
    /**
     * BluetoothLeClient looks up SERVICE_UUID as a service, then looks up this UUID and
     * NOTIFY_CHAR_UUID as characteristics inside it.
     */
    public static final UUID SERVICE_UUID_WRITE = UUID.fromString("49535343-8841-43F4-A8D4-ECBE34729BB3");
    public static final UUID SERVICE_UUID = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("49535343-1E4D-4BD9-BA61-23C647249616");

    BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;

    /**
     * Null means not registered. Register and unregister both check it, so repeated calls do
     * nothing.
     */
    private StateReceiver stateReceiver = null;

    Context context;
    GattCallbackHandler gattCallback;
    LeScanHandler scanCallback;
    /**
     * Set in onConnectionStateChange before the subclass hook runs, so the hook already sees the
     * new value.
     */
    boolean connected;

    /**
     * context has to be assigned before getBluetoothManager(), which calls getSystemService on it.
     */
    public BluetoothLeBase(Context context) {
        this.bluetoothManager = null;
        this.bluetoothAdapter = null;

        this.context = context;
        this.bluetoothManager = getBluetoothManager();
        this.bluetoothAdapter = getBluetoothAdapter();
        this.gattCallback = new GattCallbackHandler();
        this.scanCallback = new LeScanHandler();

    }

    /**
     * Fetches the adapter from the manager on each call. The scan helpers use this instead of the
     * cached bluetoothAdapter field.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        return getBluetoothManager().getAdapter();
    }

    private BluetoothManager getBluetoothManager() {
        return (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Returns true without any call when the adapter is already in the requested state. Otherwise
     * it returns the enable()/disable() result, which says whether the change was started, not
     * whether it finished.
     */
    public boolean setEnabled(boolean enable) {
        if (enable != isAdapterEnabled()) {
            boolean result;
            if (enable) {
                result = this.bluetoothAdapter.enable();
            } else {
                result = this.bluetoothAdapter.disable();
            }
            return result;
        }
        return true;
    }

    private class StateReceiver extends BroadcastReceiver {
        StateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int state;
            // Dispatching is serialized on the receiver instance, so two broadcasts cannot run the
            // state hooks at the same time.
            synchronized (this) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    // The default -1 matches none of the cases below, so a broadcast missing the
                    // extra is ignored, as are any other state values.
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                } else {
                    return;
                }
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothAdapter.STATE_OFF");
                        onStateOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothAdapter.STATE_TURNING_OFF");
                        onStateTurningOff();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothAdapter.STATE_ON");
                        onStateOn();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothAdapter.STATE_TURNING_ON");
                        onStateTurningOn();
                        break;
                }
            }
        }
    }

    public void disconnectGatt(BluetoothGatt gatt) {
        gatt.disconnect();
        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothGatt:disconnect");
    }

    public boolean discoverServices(BluetoothGatt gatt) {
        return gatt.discoverServices();
    }

    public boolean checkBluetoothEnabled() {
        boolean result = this.bluetoothAdapter.isEnabled();
        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "isBluetoothEnable = " + result);
        return result;
    }

    public boolean isAdapterEnabled() {
        return this.bluetoothAdapter.isEnabled();
    }

    /**
     * The receiver stays registered on the context, and keeps calling the onState* hooks, until
     * unregisterStateReceiver() is called.
     */
    public void registerStateReceiver() {
        if (this.stateReceiver == null) {
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "registerBluetoothLeReceiver...");
            this.stateReceiver = new StateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(1000);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            this.context.registerReceiver(this.stateReceiver, intentFilter);
        }
    }

    public boolean startScan() {
        return startLeScanWith(this.scanCallback);
    }

    public void stopScan() {
        stopLeScanWith(this.scanCallback);
    }

    public void unregisterStateReceiver() {
        if (this.stateReceiver != null) {
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "unregisteredBluetoothLeReceiver...");
            context.unregisterReceiver(this.stateReceiver);
            this.stateReceiver = null;
        }
    }

    private void stopLeScanWith(BluetoothAdapter.LeScanCallback leScanCallback) {
        getBluetoothAdapter().stopLeScan(leScanCallback);
    }

    private boolean startLeScanWith(BluetoothAdapter.LeScanCallback leScanCallback) {
        return getBluetoothAdapter().startLeScan(leScanCallback);
    }

    /**
     * Reconnects an existing BluetoothGatt object and returns only whether the request was
     * started. The outcome arrives later through onConnectionStateChange.
     */
    public boolean connectGatt(BluetoothGatt gatt) {
        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothGatt:connect");
        return gatt.connect();
    }

    private BluetoothDevice getRemoteDevice(String address) {
        return bluetoothAdapter.getRemoteDevice(address);
    }

    /**
     * The other connectGatt overloads end here: address to device, then device with the shared
     * gattCallback.
     */
    public BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback callback) {
        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothGatt:connectGatt");
        return device.connectGatt(this.context, autoConnect, callback);
    }

    public boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return gatt.writeCharacteristic(characteristic);
    }

    public BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect) {
        return connectGatt(device, autoConnect, this.gattCallback);
    }

    public BluetoothGatt connectGatt(String address, boolean autoConnect) {
        return connectGatt(getRemoteDevice(address), autoConnect);
    }

    public void closeGatt(BluetoothGatt gatt) {
        gatt.close();
        Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "BluetoothGatt:close");
    }

    public boolean setNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable)
    {
        return gatt.setCharacteristicNotification(characteristic, enable);
    }

    public abstract void onStateOff();

    public abstract void onStateOn();

    public abstract void onStateTurningOff();

    public abstract void onStateTurningOn();

    public abstract void onLeScan2(BluetoothDevice device, int rssi, byte[] scanRecord);

    public abstract void onServicesDiscovered2(BluetoothGatt gatt, int status);

    public abstract void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState);

    public abstract void onCharacteristicWrite2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    public abstract void onCharacteristicChanged2(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    public abstract void onDescriptorWrite2(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     * Each override calls super first and logs. Characteristic read, descriptor read, RSSI and
     * reliable-write events stop here; the rest are passed on to the *2 hooks.
     */
    class GattCallbackHandler extends BluetoothGattCallback {
        GattCallbackHandler() {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onCharacteristicChanged ");
            onCharacteristicChanged2(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onCharacteristicRead characteristic:" + ByteConverter.toHexString(characteristic.getValue(), false) + " ; status:" + status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onCharacteristicWrite " + " ; status:" + status);
            onCharacteristicWrite2(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onConnectionStateChange status:" + status + " ; newState:" + newState);
            // True only for a successful status together with STATE_CONNECTED. For example,
            // GATT_SUCCESS with STATE_DISCONNECTED gives false.
            connected = (status == BluetoothGatt.GATT_SUCCESS) && (newState == BluetoothProfile.STATE_CONNECTED);
            onConnectionStateChange2(gatt, status, newState);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onDescriptorRead");
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onDescriptorWrite status:" + status);
            onDescriptorWrite2(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onReadRemoteRssi");
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onReliableWriteCompleted status:" + status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "onServicesDiscovered status:" + status);
            onServicesDiscovered2(gatt, status);
        }
    }

    class LeScanHandler implements BluetoothAdapter.LeScanCallback {
        LeScanHandler() {
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            Logger.log("vellerel_tag_andcomlib_BluetoothLeBase", "device name:" + bluetoothDevice.getName() + "#mac:" + bluetoothDevice.getAddress() + "#rssi:" + rssi + "#scanRecord:" + ByteConverter.toHexString(scanRecord, false));
            onLeScan2(bluetoothDevice, rssi, scanRecord);
        }
    }

    // Expands a 16-bit UUID into the Bluetooth base UUID; returns null unless exactly 4 characters
    private static UUID buildUuid16(String shortUuid) {
        String uuidStr;
        // Any four characters pass this test, not only hex digits. Input that is not hex passes
        // here and then fails inside UUID.fromString.
        if (!shortUuid.matches(".{4}")) {
            return null;
        }
        uuidStr = "0000" + shortUuid + "-0000-1000-8000-00805f9b34fb";
        return UUID.fromString(uuidStr);
    }

    /**
     * Built once during class initialization: "2902" becomes
     * "00002902-0000-1000-8000-00805f9b34fb". BluetoothLeClient uses it to find the descriptor it
     * writes to enable notifications.
     */
    public static final UUID CLIENT_CONFIG_UUID = buildUuid16("2902");
}
