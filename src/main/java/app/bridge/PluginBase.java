/*
 * Base for page-facing handlers. handle accepts a JSONArray, wraps it in a PluginTask and posts
 * that to the activity's UI thread; there the subclass's handleRequest runs and the activity,
 * acting as PluginCallback, is notified. The lifecycle hooks do nothing by default.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eldabex.etc.android.activity.b.BridgeCallback;
import com.eldabex.etc.android.activity.b.BridgeHandler;

import org.json.JSONArray;

/**
 * 所有曝露给页面的方法需要实现的功能，
 * 从UI线程中触发
 */
public abstract class PluginBase implements BridgeHandler {
    /**
     * The field is static, so the activity of the most recently constructed plugin receives
     * onPluginFinished for every plugin.
     */
    public static PluginCallback listener;
    protected Activity activity;
    protected Context context;

    public PluginBase(Activity activity) {
        this.activity = activity;
        context = activity;
        // The activity must implement PluginCallback, or this cast throws ClassCastException.
        listener = (PluginCallback) activity;
    }

    // 在UI线程中执行被请求的方法
    @Override
    public void handle(Object data,
                       BridgeCallback callback) {
        if (data instanceof JSONArray) {
            activity.runOnUiThread(new PluginTask(this, data, callback));
        } else {
            // Data that is not an array gets only a toast; the callback is never invoked.
            Toast.makeText(activity, "参数格式不正确", Toast.LENGTH_SHORT).show();
        }
    }

    // 接口方法的处理由子类实现
    protected abstract void handleRequest(JSONArray data,
                                          BridgeCallback callback);

    public abstract String getPluginName();

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
