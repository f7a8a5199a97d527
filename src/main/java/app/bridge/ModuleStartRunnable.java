/*
 * Lets MatePlugin.onStatus run startModule on the UI thread.
 */
package app.bridge;

class ModuleStartRunnable implements Runnable{
    final MatePlugin plugin;

    ModuleStartRunnable(MatePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.startModule();
    }
}
