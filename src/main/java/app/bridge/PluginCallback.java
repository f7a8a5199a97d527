/*
 * Lets the host activity learn when a plugin has finished handling a request.
 */
package app.bridge;

/**
 * <p>Plugin处理完成的监听</p>
 * @Class_name: PluginCallback
 */
public interface PluginCallback {

	void onPluginFinished(PluginBase plugin);
}
