/*
 * Builds the zip off the handler thread, then posts the outcome to the plugin's handler.
 */
package app.bridge;

import android.os.Message;

class UploadRunnable implements Runnable{
    final FileUploadPlugin plugin;

    UploadRunnable(FileUploadPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Success posts code 1, which uploads; failure posts code 2, which reports an error.
        // obtainMessage targets plugin.handler, so its handleMessage receives the message.
        if (plugin.zipFiles()){
            Message message = plugin.handler.obtainMessage();
            message.what = 1;
            plugin.handler.sendMessage(message);
        }else {
            Message message = plugin.handler.obtainMessage();
            message.what = 2;
            plugin.handler.sendMessage(message);
        }
    }
}
