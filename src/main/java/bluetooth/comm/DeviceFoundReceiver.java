/*
 * Turns Bluetooth discovery broadcasts into calls on owner.discoveryCallback, reporting each found
 * address at most once. A discovery-started broadcast sets owner.searchState to START and clears
 * the per-search address set. Found-device broadcasts are acted on only while the state is START.
 * Each new device is checked against owner.extraParams and reportedAddresses, described in a
 * DeviceInfo with a paired flag from owner.discoveredDevices, passed to the callback, and then
 * recorded in both. The finished broadcast, also handled only in START, resets the state, may fire
 * the completion callback, and unregisters owner.discoveryReceiver.
 */
package bluetooth.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import com.landicorp.robert.comm.api.DeviceInfo;

class DeviceFoundReceiver extends BroadcastReceiver {

    /**
     * Manager whose search state, callbacks, address map, bonded-device collection, search context
     * and opening flag this receiver reads and updates.
     */
    final BluetoothCommManager2 owner;

    // Addresses reported in the current search, kept apart from the name-keyed map.
    private final Set<String> reportedAddresses = new HashSet<String>();

    DeviceFoundReceiver(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    /**
     * Lint is silenced for getType, an API 18 call guarded by the SDK_INT check below.
     */
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Found-device broadcasts outside a started search are ignored, such as ones arriving
        // after the finished broadcast reset the state to NOTSTART.
        if (owner.searchState == BluetoothCommManager2.OpenState.START
                && BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BtLogger.warn("BluetoothCommManager", "find Device:"
                    + device.getName() + ",address:" + device.getAddress());
            // getType exists from API 18; older platforms take the else branch, where every device
            // is handled alike with no type filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BtLogger.warn("BluetoothCommManager",
                        " api level>=18,level=:" + Build.VERSION.SDK_INT);
                {
                    int type = device.getType();
                    BtLogger.warn("BluetoothCommManager", " device type:"
                            + type);
                    // Classic, dual-mode and unknown types are reported under their plain device
                    // name.
                    if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN
                            || type == BluetoothDevice.DEVICE_TYPE_CLASSIC
                            || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
                        // An address counts as seen if it is a value in the name-keyed map or is
                        // in this search's set; either one blocks a second report.
                        if (!owner.extraParams
                                .containsValue(device.getAddress())
                                && !reportedAddresses.contains(device.getAddress())) {
                            // With no callback set, nothing is recorded, so the same device can
                            // still be reported once a callback exists.
                            if (owner.discoveryCallback != null) {
                                // Filled with the transport kind, name and address, then the
                                // paired flag below.
                                DeviceInfo deviceInfo = new DeviceInfo();
                                deviceInfo
                                        .a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                                deviceInfo.b(device.getName());
                                deviceInfo.a(device.getAddress());
                                // Paired is true only when discoveredDevices contains this device;
                                // when that collection is null, the flag is left unset.
                                if (owner.discoveredDevices != null) {
                                    if (owner.discoveredDevices
                                            .contains(device)) {
                                        deviceInfo.a(true);
                                        BtLogger.debug("BluetoothCommManager",
                                                "this device paired");
                                    } else {
                                        deviceInfo.a(false);
                                        BtLogger
                                                .debug("BluetoothCommManager",
                                                        "this device not paired");

                                    }
                                } else {
                                    BtLogger.debug("BluetoothCommManager",
                                            "bondedDevices=null");
                                }
                                owner.discoveryCallback
                                        .a(deviceInfo);
                                // Recorded only after the callback, so a throwing callback leaves
                                // the device to be reported again. Devices sharing a name
                                // overwrite one key, so addresses are also kept in
                                // reportedAddresses.
                                owner.extraParams.put(
                                        device.getName(),
                                        device.getAddress());
                                reportedAddresses.add(device.getAddress());
                            }
                        } else
                            BtLogger.error("BluetoothCommManager",
                                    "Repeat find Device:" + device.getName());
                    } else {
                        // Other device types (e.g. LE-only) are reported only in test mode
                        BtLogger.warn("BluetoothCommManager", "isTestMode="
                                + BluetoothCommManager2.testMode);
                        // testMode is a static flag shared by every BluetoothCommManager2
                        // instance; when it is false, LE-only devices are only logged.
                        if (BluetoothCommManager2.testMode) {
                            // The suffixed name is what the callback sees and what keys the map;
                            // for example, a device named X becomes X-LE-4.0.
                            String deviceName = device.getName() + "-LE-4.0";
                            BtLogger.warn("BluetoothCommManager", "find Device:"
                                    + deviceName + ",address:"
                                    + device.getAddress());
                            // Same address-based duplicate test as the classic path, so the suffix
                            // does not make a device count as new.
                            if (!owner.extraParams.containsValue(device
                                    .getAddress())
                                    && !reportedAddresses.contains(device.getAddress())) {
                                if (owner.discoveryCallback != null) {
                                    DeviceInfo deviceInfo = new DeviceInfo();
                                    deviceInfo
                                            .a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                                    deviceInfo.b(deviceName);
                                    deviceInfo.a(device.getAddress());
                                    if (owner.discoveredDevices != null) {
                                        if (owner.discoveredDevices
                                                .contains(device)) {
                                            deviceInfo.a(true);
                                            BtLogger.debug("BluetoothCommManager",
                                                    "this device paired");
                                        } else {
                                            deviceInfo.a(false);
                                            BtLogger
                                                    .debug("BluetoothCommManager",
                                                            "this device not paired");
                                        }
                                    } else {
                                        BtLogger.debug("BluetoothCommManager",
                                                "bondedDevices=null");
                                    }
                                    owner.discoveryCallback
                                            .a(deviceInfo);
                                    owner.extraParams.put(deviceName,
                                            device.getAddress());
                                    reportedAddresses.add(device.getAddress());
                                }
                            } else
                                BtLogger.error("BluetoothCommManager",
                                        "Repeat find Device:" + deviceName);
                        }
                    }
                }
            } else {
                BtLogger.warn("BluetoothCommManager",
                        " api level<18,level=:" + Build.VERSION.SDK_INT);
                // Same address test, callback-then-record order and paired-flag rules as the API
                // 18 classic path.
                if (!owner.extraParams.containsValue(device
                        .getAddress())
                        && !reportedAddresses.contains(device.getAddress())) {
                    if (owner.discoveryCallback != null) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.a(com.landicorp.robert.comm.api.f_2.b_2.BLUETOOTH);
                        deviceInfo.b(device.getName());
                        deviceInfo.a(device.getAddress());
                        if (owner.discoveredDevices != null) {
                            if (owner.discoveredDevices.contains(device)) {
                                deviceInfo.a(true);
                                BtLogger.debug("BluetoothCommManager",
                                        "this device paired");
                            } else {
                                deviceInfo.a(false);
                                BtLogger.debug("BluetoothCommManager",
                                        "this device not paired");
                            }
                        } else {
                            BtLogger.debug("BluetoothCommManager",
                                    "bondedDevices=null");
                        }
                        owner.discoveryCallback.a(deviceInfo);
                        owner.extraParams.put(device.getName(),
                                device.getAddress());
                        reportedAddresses.add(device.getAddress());
                    }
                } else {
                    BtLogger.error("BluetoothCommManager", "Repeat find Device:"
                            + device.getName());
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
                .equals(action)) {
            BtLogger.error("BluetoothCommManager", "start search!");
            // This broadcast is handled in any search state and arms the handling of found and
            // finished broadcasts.
            owner.searchState = BluetoothCommManager2.OpenState.START;
            // A new search forgets earlier reports here, but addresses stay in owner.extraParams,
            // which this receiver never clears.
            reportedAddresses.clear();
        } else if (owner.searchState == BluetoothCommManager2.OpenState.START
                && BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                .equals(action)) {
            BtLogger.error("BluetoothCommManager",
                    "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
            // Reset first, so found and finished broadcasts that follow are ignored until
            // discovery starts again.
            owner.searchState = BluetoothCommManager2.OpenState.NOTSTART;
            // opening gates the completion call: it is set to true after firing, so later finishes
            // report nothing until it is cleared again.
            if (owner.discoveryCallback != null && !owner.opening) {
                BtLogger.error("BluetoothCommManager", "complete search!");
                owner.discoveryCallback.a();
                owner.opening = true;
            }

            // Without a search context, the receiver stays registered and only a log line records
            // it.
            if (owner.searchContext == null)
                BtLogger.error("BluetoothCommManager",
                        "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
            else {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is logged here rather than rethrown.
                try {
                    owner.searchContext.unregisterReceiver(owner.discoveryReceiver);
                } catch (IllegalArgumentException e) {
                    BtLogger.warn("BluetoothCommManager", "Receiver not registered--6--");
                } catch (Exception e) {
                    BtLogger.warn("BluetoothCommManager", "--unknown Exception catched--8--");
                }
            }
        }

    }
}
