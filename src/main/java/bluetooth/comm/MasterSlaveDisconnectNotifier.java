/*
 * Thread that logs that reopening the device for reconnect failed in master-slave mode, then
 * reports status 20, "Bluetooth channel disconnected", through the manager callback when one is
 * set.
 */
package bluetooth.comm;

class MasterSlaveDisconnectNotifier extends Thread {
	final CommChannelHolder owner;

	MasterSlaveDisconnectNotifier(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		BtLogger.error("BluetoothCommManager",
				"MODE_MASTERSLAVE--openDeviceForReconnect failed--");
		if (owner.link.manager.callback != null) {
			owner.link.manager.callback.onStatus(20, "Bluetooth channel disconnected");
		}
	}
}
