/*
 * Runnable that passes the bytes from DeviceCallback.onData to the reader's onSend hook, run on
 * the main thread.
 */
package app.reader.callback;

class SendNotifier implements Runnable {
    final AbstractReader reader;
    private final byte[] bytes;

    SendNotifier(AbstractReader reader, byte[] bs) {
        this.reader = reader;
        bytes = bs;
    }

    @Override
    public void run() {
        this.reader.onSend(bytes);
    }
}
