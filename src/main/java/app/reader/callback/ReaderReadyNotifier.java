/*
 * Runnable that calls stateListener.onStateChanged; AbstractReader posts it only when that
 * listener is non-null.
 */
package app.reader.callback;

class ReaderReadyNotifier implements Runnable {
    final AbstractReader reader;

    ReaderReadyNotifier(AbstractReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        this.reader.stateListener.onStateChanged();
    }
}
