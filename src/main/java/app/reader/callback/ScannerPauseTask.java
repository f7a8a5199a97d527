/*
 * Runnable that, when run, calls onStart on the lifecycleListener of the handler's reader.
 */
package app.reader.callback;

class ScannerPauseTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	ScannerPauseTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.lifecycleListener.onStart();
	}

}
