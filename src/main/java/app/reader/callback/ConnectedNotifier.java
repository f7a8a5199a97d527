/*
 * Runnable that calls the reader's onConnected hook when the main-thread handler runs it.
 */
package app.reader.callback;

class ConnectedNotifier implements Runnable {
    final AbstractReader reader;

    ConnectedNotifier(AbstractReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        this.reader.onConnected();
    }
}
