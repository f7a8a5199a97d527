/*
 * Runs a plugin's handleRequest for one request, then notifies PluginBase.listener if it is set.
 * PluginBase hands this task to runOnUiThread, so run executes on the UI thread, not on a new
 * thread.
 */
package app.bridge;

import com.eldabex.etc.android.activity.b.BridgeCallback;

import org.json.JSONArray;

/**
 * 执行被请求的JSBridge方法，完成后通知监听者
 */
class PluginTask extends Thread {

    final PluginBase plugin;
    final Object data;
    final BridgeCallback callback;

    PluginTask(PluginBase plugin, Object data, BridgeCallback callback) {
        this.plugin = plugin;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        plugin.handleRequest((JSONArray) data, callback);
        PluginCallback listener = PluginBase.listener;
        if (listener != null) {
            listener.onPluginFinished(plugin);
        }
    }

}
