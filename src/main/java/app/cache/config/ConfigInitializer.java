/*
 * Loads the policy, server and plugin XML resources in that order; each loader's init creates its
 * loader only while none exists, so calling this again reads nothing.
 */
package app.cache.config;

import android.content.Context;

import app.cache.config.loader.PluginConfigLoader;
import app.cache.config.loader.PolicyConfigLoader;
import app.cache.config.loader.ServerConfigLoader;

public class ConfigInitializer {

    public static void initConfig(Context context) {

        PolicyConfigLoader.init(context,"resource_config");

        ServerConfigLoader.init(context,"api_config");

        PluginConfigLoader.init(context,"plugin_config");

    }

}
