/*
 * Runnable that, when run, calls onStop on the lifecycleListener of the handler's reader.
 */
package app.reader.callback;

class BeeperStopTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	BeeperStopTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.lifecycleListener.onStop();
	}

}
