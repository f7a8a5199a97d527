/*
 * Runnable that carries an error code and message from DeviceCallback, which runs on the comm
 * API's thread, and delivers them to the reader's onError on the main thread.
 */
package app.reader.callback;

class ErrorNotifier implements Runnable {
    private final int errorCode;
    private final String errorMessage;
    final AbstractReader reader;

    ErrorNotifier(AbstractReader reader, int code, String message) {
        this.reader = reader;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void run() {
        this.reader.onError(errorCode, errorMessage);
    }
}
