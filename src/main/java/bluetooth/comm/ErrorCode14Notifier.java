/*
 * Thread that passes result -14 to the manager's currentCallback, and does nothing when that
 * callback is null.
 */
package bluetooth.comm;

class ErrorCode14Notifier extends Thread {
	final BluetoothCommManager2 manager;

	ErrorCode14Notifier(BluetoothCommManager2 bluetoothCommManager2) {
		super();
		manager = bluetoothCommManager2;
	}

	@Override
	public void run() {
		if (manager.currentCallback != null) {
			manager.currentCallback.onResult(-14);
		}
	}
}
