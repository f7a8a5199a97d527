/*
 * Android Handler bound to a Looper the caller chooses; each override only calls the Handler
 * version, so messages are queued, dispatched and handled exactly as in a plain Handler.
 */
package app.audio.codec;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    // #region Methods

    // Message

    public MessageHandler(Looper looper) {

        super(looper);
    }

    public void dispatchMessage(Message msg) {

        super.dispatchMessage(msg);
    }

    public void handleMessage(Message msg) {

        super.handleMessage(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    public String toString() {

        return super.toString();
    }

    // #endregion

}
