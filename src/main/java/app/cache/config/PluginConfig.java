package app.cache.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The plugins named by the "plugin" tags of the plugin config: plugin name to class name.
 */
public class PluginConfig {

    private final Map<String, String> plugins = new HashMap<>();

    public void putPlugin(String name, String className) {
        plugins.put(name, className);
    }
}
