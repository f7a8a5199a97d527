package app.cache.config.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.cache.config.PluginConfig;
import app.registry.ClassRegistry;
import app.registry.PluginRegistry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "plugin" tags (name and class) into PluginRegistry's plugin config and registers each
 * class with ClassRegistry.
 */
public class PluginConfigLoader extends ConfigLoader {

    protected static ConfigLoader instance;

    public PluginConfigLoader(Context context, String name) {
        super(context, name);
    }

    public static void init(Context context, String name) {
        // Only the first call loads, as with the other loaders.
        if (instance == null) {
            instance = new PluginConfigLoader(context, name);
        }
    }

    @Override
    public void parse(XmlResourceParser xml) {
        PluginConfig config = new PluginConfig();
        try {
            for (int type = xml.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
                if (type == XmlResourceParser.START_TAG && xml.getName().equalsIgnoreCase("plugin")) {
                    String className = xml.getAttributeValue(null, "class");
                    config.putPlugin(xml.getAttributeValue(null, "name"), className);
                    ClassRegistry.register(className);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error ends the walk; plugins read before it stay.
            e.printStackTrace();
        }
        PluginRegistry.setPluginConfig(config);
    }
}
