package pos.sdk.util;

/**
 * The start of a download log line: the logging method and its source line, e.g.
 * "download(BluetoothDownloader.java:314) ".
 */
public class LogPrefix {
    public static String get() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length < 3) {
            return "";
        }
        StackTraceElement caller = trace[2];
        return caller.getMethodName() + "(" + caller.getFileName() + ":" + caller.getLineNumber() + ") ";
    }
}
