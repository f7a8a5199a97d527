/*
 * Reads server settings from the named XML resource into AppConfig. A server tag sets the base URL
 * from its baseurl attribute, a server1 tag passes its baseurl1 attribute to setAppId, and each
 * restapi tag adds a name and url pair. Tag names match without case, and only start tags are
 * acted on.
 */
package app.cache.config.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

import app.registry.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ServerConfigLoader extends ConfigLoader{

    protected static ConfigLoader instance;

    public ServerConfigLoader(Context context,String name) {
        super(context,name);
    }

    /**
     * Only the first call builds the loader and parses; later calls do nothing.
     */
    public static void init(Context context, String name) {
        if(instance == null) {
            instance = new ServerConfigLoader(context,name);
        }
    }

    @Override
    public void parse(XmlResourceParser xml) {
        int type;
        try {
            for (type = xml.getEventType(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
                switch (type) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        String startTag = xml.getName();
                        if (startTag.equalsIgnoreCase("server")) {
                            String baseurl = xml.getAttributeValue(null, "baseurl");
                            AppConfig.setBaseUrl(baseurl);
                        }else if(startTag.equalsIgnoreCase("server1")) {
                            String baseurl1 = xml.getAttributeValue(null, "baseurl1");
                            AppConfig.setAppId(baseurl1);
                        }
                        else if(startTag.equalsIgnoreCase("restapi")) {
                            // Each restapi tag makes its own putValue call, so a repeated name is
                            // passed in again with the later url.
                            AppConfig.putValue(xml.getAttributeValue(null, "name"),xml.getAttributeValue(null, "url"));
                        }

                        break;
                }
            }
        } catch (XmlPullParserException e) {
            // A parse error is printed and ends the read; settings applied before it stay.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
