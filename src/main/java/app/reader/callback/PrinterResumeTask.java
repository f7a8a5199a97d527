/*
 * Runnable that, when run, calls onStart on the lifecycleListener of the handler's reader.
 */
package app.reader.callback;

class PrinterResumeTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	PrinterResumeTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.lifecycleListener.onStart();
	}

}
