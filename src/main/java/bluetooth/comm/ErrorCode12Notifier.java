/*
 * Thread that passes result -12 to the manager's currentCallback, and does nothing when that
 * callback is null.
 */
package bluetooth.comm;

class ErrorCode12Notifier extends Thread {
	final BluetoothCommManager2 manager;

	ErrorCode12Notifier(BluetoothCommManager2 bluetoothCommManager2) {
		super();
		manager = bluetoothCommManager2;
	}

	@Override
	public void run() {
		if (manager.currentCallback != null) {
			manager.currentCallback.onResult(-12);
		}
	}
}
