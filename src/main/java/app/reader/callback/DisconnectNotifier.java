/*
 * Runnable posted on a device timeout; it runs the reader's onDisconnected hook on the main
 * thread.
 */
package app.reader.callback;

class DisconnectNotifier implements Runnable {
    final AbstractReader reader;

    DisconnectNotifier(AbstractReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        this.reader.onDisconnected();
    }
}
