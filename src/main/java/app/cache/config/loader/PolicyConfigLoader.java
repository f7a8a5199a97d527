/*
 * Reads policy entries and a cache type from the named XML resource into PluginRegistry. Each
 * policy start tag opens a builder filled from its attributes. The matching end tag registers the
 * built UrlPolicy as a handler and also stores its value under a key taken from its '|' fields. A
 * cache tag's type attribute is compared without case to pick a CacheType; any other value leaves
 * the registry unchanged. A parse error is printed and ends the read, and whatever was registered
 * before it stays.
 */
package app.cache.config.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.cache.config.CacheType;
import app.cache.config.UrlPolicy;
import app.registry.PluginRegistry;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PolicyConfigLoader extends ConfigLoader{

    protected static ConfigLoader instance;

    public PolicyConfigLoader(Context context,String name) {
        super(context,name);
    }

    /**
     * Only the first call builds the loader and so parses; later calls, with any name, do nothing.
     */
    public static void init(Context context, String name) {
        if(instance == null) {
            instance = new PolicyConfigLoader(context,name);
        }
    }

    @Override
    public void parse(XmlResourceParser xml) {
        int type;
        // Stays null outside a policy element, so an end policy tag with no open builder is
        // skipped.
        UrlPolicy.UrlPolicyBuilder builder = null;
        try {
            for (type = xml.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
                switch (type) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        String startTag = xml.getName();
                        if (startTag.equalsIgnoreCase("policy")) {
                            builder = new UrlPolicy.UrlPolicyBuilder();
                            builder.withDesc(xml.getAttributeValue(null, "desc"));
                            builder.withHow(xml.getAttributeValue(null, "how"));
                            builder.withWhen(xml.getAttributeValue(null, "when"));
                            builder.withWho(xml.getAttributeValue(null, "who"));
                            builder.withValue(xml.getAttributeValue(null, "value"));
                        }

                        if(startTag.equalsIgnoreCase("cache")) {
                             if(xml.getAttributeValue(null, "type").equalsIgnoreCase("ASSETS")) {
                                 PluginRegistry.setCacheType(CacheType.ASSETS);
                             }
                             else if(xml.getAttributeValue(null, "type").equalsIgnoreCase("SQLITE")) {
                                 PluginRegistry.setCacheType(CacheType.SQLITE);
                             }
                             else if(xml.getAttributeValue(null, "type").equalsIgnoreCase("COMMON")) {
                                 PluginRegistry.setCacheType(CacheType.COMMON);
                             }
                        }

                        break;
                    case XmlResourceParser.END_TAG:
                        String endTag = xml.getName();
                        if (endTag.equalsIgnoreCase("policy")) {
                            if (builder != null) {
                                PluginRegistry.addHandler(builder.build());
                                // the param key is the third and fourth "|"-separated parts of the value
                                String paramUtl = builder.build().getValue();
                                // split takes a regular expression, so the bar is escaped. For a
                                // value a|b|c|d the parts are [a, b, c, d] and the key becomes cd.
                                String[] split = paramUtl.split("\\|");
                                String id = split[2].concat(split[3]);
                                PluginRegistry.putParam(id,paramUtl);
                                // Clearing the builder means a later stray end policy tag
                                // registers nothing a second time.
                                builder = null;
                            }
                        }
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
