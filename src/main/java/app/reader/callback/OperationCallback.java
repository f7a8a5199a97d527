/*
 * Callback receiving four strings: status, response code, return info and stack.
 */
package app.reader.callback;

public interface OperationCallback extends ReaderCallback {
    void onOperation(String status, String respCode, String retInf, String sTack);
}
