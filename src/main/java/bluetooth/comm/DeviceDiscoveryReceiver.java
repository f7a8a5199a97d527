/*
 * Receives the Bluetooth discovery broadcasts for BluetoothCommManager3. DISCOVERY_STARTED moves
 * connState to START. While connState is START, each FOUND device is turned into a DeviceInfo and
 * passed to searchCallback, once per name. DISCOVERY_FINISHED moves connState back to NOTSTART,
 * signals completion once and unregisters adapterReceiver. The extraParams map, which links a
 * device name to its address, is what suppresses repeat reports.
 */
package bluetooth.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.landicorp.robert.comm.api.DeviceInfo;

class DeviceDiscoveryReceiver extends BroadcastReceiver {
    /**
     * Manager whose connState, searchCallback, extraParams, discoveredDevices, searchDone,
     * appContext and adapterReceiver this receiver reads and updates.
     */
    final BluetoothCommManager3 owner;

    DeviceDiscoveryReceiver(final BluetoothCommManager3 bluetoothCommManager3) {
        this.owner = bluetoothCommManager3;
    }

    @Override
    @SuppressLint("NewApi")
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // FOUND broadcasts are ignored unless a DISCOVERY_STARTED broadcast has already set
        // connState to START.
        if (owner.connState == BluetoothCommManager3.ConnState.START && "android.bluetooth.device.action.FOUND".equals(action)) {
            final BluetoothDevice bluetoothDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            BtLogger.warn("BluetoothCommManager_raw", "find Device:" + bluetoothDevice.getName() + ",address:" + bluetoothDevice.getAddress());
            // BluetoothDevice.getType() exists only from API level 18, so older devices skip the
            // type check and take the classic path below.
            if (Build.VERSION.SDK_INT >= 18) {
                BtLogger.warn("BluetoothCommManager_raw", " api level>=18,level=:" + Build.VERSION.SDK_INT);
                final int type = bluetoothDevice.getType();
                BtLogger.warn("BluetoothCommManager_raw", " device type:" + type);
                // The Android device types are unknown (0), classic (1), dual (3) and LE (2), so
                // only type 2, or any future type, enters this branch.
                if (type != 0 && type != 1 && type != 3) {
                    // LE-only devices are reported only in test mode
                    BtLogger.warn("BluetoothCommManager_raw", "isTestMode=" + BluetoothCommManager3.testMode);
                    if (BluetoothCommManager3.testMode) {
                        // The suffix keeps an LE entry apart from a classic device with the same
                        // name in extraParams. A device named "Pad" is stored as "Pad-LE-4.0".
                        final String leName = bluetoothDevice.getName() + "-LE-4.0";
                        BtLogger.warn("BluetoothCommManager_raw", "find Device:" + leName + ",address:" + bluetoothDevice.getAddress());
                        // A name is recorded only after searchCallback receives it. If the
                        // callback is null, nothing is recorded and the device can be considered
                        // again later.
                        if (!owner.extraParams.containsKey(leName)) {
                            if (owner.searchCallback != null) {
                                final DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo.a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                                deviceInfo.b(leName);
                                deviceInfo.a(bluetoothDevice.getAddress());
                                // Membership in discoveredDevices decides whether true or false is
                                // passed to deviceInfo.a. If the set is null, neither value is
                                // passed.
                                if (owner.discoveredDevices != null) {
                                    if (owner.discoveredDevices.contains(bluetoothDevice)) {
                                        deviceInfo.a(true);
                                        BtLogger.debug("BluetoothCommManager_raw", "this device paired");
                                    } else {
                                        deviceInfo.a(false);
                                        BtLogger.debug("BluetoothCommManager_raw", "this device not paired");
                                    }
                                } else {
                                    BtLogger.debug("BluetoothCommManager_raw", "bondedDevices=null");
                                }
                                owner.searchCallback.a(deviceInfo);
                                owner.extraParams.put(leName, bluetoothDevice.getAddress());
                            }
                        } else {
                            BtLogger.error("BluetoothCommManager_raw", "Repeat find Device:" + leName);
                        }
                    }
                } else if (!owner.extraParams.containsKey(bluetoothDevice.getName())) {
                    if (owner.searchCallback != null) {
                        final DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                        deviceInfo.b(bluetoothDevice.getName());
                        deviceInfo.a(bluetoothDevice.getAddress());
                        if (owner.discoveredDevices != null) {
                            if (owner.discoveredDevices.contains(bluetoothDevice)) {
                                deviceInfo.a(true);
                                BtLogger.debug("BluetoothCommManager_raw", "this device paired");
                            } else {
                                deviceInfo.a(false);
                                BtLogger.debug("BluetoothCommManager_raw", "this device not paired");
                            }
                        } else {
                            BtLogger.debug("BluetoothCommManager_raw", "bondedDevices=null");
                        }
                        owner.searchCallback.a(deviceInfo);
                        owner.extraParams.put(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    }
                } else {
                    BtLogger.error("BluetoothCommManager_raw", "Repeat find Device:" + bluetoothDevice.getName());
                }
            } else {
                BtLogger.warn("BluetoothCommManager_raw", " api level<18,level=:" + Build.VERSION.SDK_INT);
                // Below API 18 every found device follows this path, whatever its type.
                if (!owner.extraParams.containsKey(bluetoothDevice.getName())) {
                    if (owner.searchCallback != null) {
                        final DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                        deviceInfo.b(bluetoothDevice.getName());
                        deviceInfo.a(bluetoothDevice.getAddress());
                        if (owner.discoveredDevices != null) {
                            if (owner.discoveredDevices.contains(bluetoothDevice)) {
                                deviceInfo.a(true);
                                BtLogger.debug("BluetoothCommManager_raw", "this device paired");
                            } else {
                                deviceInfo.a(false);
                                BtLogger.debug("BluetoothCommManager_raw", "this device not paired");
                            }
                        } else {
                            BtLogger.debug("BluetoothCommManager_raw", "bondedDevices=null");
                        }
                        owner.searchCallback.a(deviceInfo);
                        owner.extraParams.put(bluetoothDevice.getName(), bluetoothDevice.getAddress());
                    }
                } else {
                    BtLogger.error("BluetoothCommManager_raw", "Repeat find Device:" + bluetoothDevice.getName());
                }
            }
        } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
            BtLogger.error("BluetoothCommManager_raw", "start search!");
            owner.connState = BluetoothCommManager3.ConnState.START;
        } else if (owner.connState == BluetoothCommManager3.ConnState.START && "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            BtLogger.error("BluetoothCommManager_raw", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
            // connState is reset before the callback runs, so any FOUND broadcast that arrives
            // afterwards is ignored.
            owner.connState = BluetoothCommManager3.ConnState.NOTSTART;
            // searchDone makes the completion callback fire at most once, even if a second
            // FINISHED arrives while connState is START again.
            if (owner.searchCallback != null && !owner.searchDone) {
                BtLogger.error("BluetoothCommManager_raw", "complete search!");
                owner.searchCallback.a();
                owner.searchDone = true;
            }
            if (owner.appContext == null) {
                BtLogger.error("BluetoothCommManager_raw", "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
            } else {
                try {
                    // Android throws IllegalArgumentException when unregistering a receiver that
                    // is not registered. That case is logged and ignored, as is any other
                    // exception.
                    owner.appContext.unregisterReceiver(owner.adapterReceiver);
                } catch (IllegalArgumentException e) {
                    BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--6--");
                } catch (Exception e) {
                    BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--8--");
                }
            }
        }
    }
}
