/*
 * Thread that logs that reopening the device for reconnect failed in duplex mode, then reports
 * status 20, "Bluetooth channel disconnected", through the manager callback when one is set.
 */
package bluetooth.comm;

class DuplexDisconnectNotifier extends Thread {
	final CommChannelHolder owner;

	DuplexDisconnectNotifier(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		BtLogger.error("BluetoothCommManager",
				"MODE_DUPLEX--openDeviceForReconnect failed--");
		if (owner.link.manager.callback != null) {
			owner.link.manager.callback.onStatus(20, "Bluetooth channel disconnected");
		}
	}
}
