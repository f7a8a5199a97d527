/*
 * Runnable that hands the bytes from DeviceCallback.onReceive to the reader's onReceive on the
 * main thread, storing the array as given.
 */
package app.reader.callback;

class ReceiveNotifier implements Runnable {
    private final byte[] bytes;
    final AbstractReader reader;

    ReceiveNotifier(AbstractReader reader, byte[] bs) {
        this.reader = reader;
        bytes = bs;
    }

    @Override
    public void run() {
        this.reader.onReceive(bytes);
    }
}
