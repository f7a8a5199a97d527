/*
 * Thread that passes result -100 to the manager's currentCallback, and does nothing when that
 * callback is null.
 */
package bluetooth.comm;

class ErrorCode100Notifier extends Thread {
	final BluetoothCommManager2 manager;

	ErrorCode100Notifier(BluetoothCommManager2 bluetoothCommManager2) {
		super();
		manager = bluetoothCommManager2;
	}

	@Override
	public void run() {
		if (manager.currentCallback != null) {
			manager.currentCallback.onResult(-100);
		}
	}
}
