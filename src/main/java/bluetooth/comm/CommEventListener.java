/*
 * Callbacks a caller implements to receive error codes, a close notice and status-value pairs.
 */
package bluetooth.comm;

public interface CommEventListener {
   void onError(int errorCode);

   void onClose();

   void onStatus(int status, int value);
}
