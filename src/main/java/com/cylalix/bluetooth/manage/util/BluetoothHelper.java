/*
 * Holds the process-wide Bluetooth scan state as statics: mode switches stored as ints, a map of
 * found devices, and the default adapter. startScan empties the map and starts discovery, and
 * addDevice fills the map as devices are found.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public class BluetoothHelper {

	// 默认使用带UI的方式
	private static int uiMode = 1;
	/** 自动连接 **/
	private static int autoConnect = 1;
	/** 扫描模式 **/
	private static int discoveryMode = 1;
	public static boolean connected = false;
	/** 当前选择的蓝牙设备的名字 */
	private static String selectedName;
	/**
	 * Keyed by MAC address in insertion order, so a device found twice replaces its entry without
	 * changing its position.
	 */
	private static Map<String, BluetoothDevice> devices = new LinkedHashMap<String, BluetoothDevice>();
	public static BluetoothAdapter adapter = BluetoothAdapter
			.getDefaultAdapter();

	public static void setDiscoveryMode(int discoveryMode) {
		BluetoothHelper.discoveryMode = discoveryMode;
	}

	public static void addDevice(BluetoothDevice device) {
		devices.put(device.getAddress(), device);
	}

	public static void setSelectedName(String selectedName) {
		BluetoothHelper.selectedName = selectedName;
	}

	public static boolean stopDiscovery() {
		// Returns false when the device has no Bluetooth adapter.
		if (adapter == null)
			return false;
		return adapter.cancelDiscovery();
	}

	public static int getDiscoveryMode() {
		return discoveryMode;
	}

	public static void setUiMode(int uiMode) {
		BluetoothHelper.uiMode = uiMode;
	}

	public static Map<String, BluetoothDevice> getDevices() {
		return devices;
	}

	public static void setAutoConnect(int autoConnect) {
		BluetoothHelper.autoConnect = autoConnect;
	}

	public static boolean isUiMode() {
		return uiMode == 1;
	}

	public static boolean isAutoConnect() {
		return autoConnect == 1;
	}

	public static boolean startScan() {
		// The map is cleared before the checks, so it empties even when the scan cannot start
		// because there is no adapter or Bluetooth is off.
		devices.clear();
		if (adapter == null)
			return false;
		else if (!adapter.isEnabled())
			return false;
		else
			return adapter.startDiscovery();
	}
}
