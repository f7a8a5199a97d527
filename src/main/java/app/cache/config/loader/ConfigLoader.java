/*
 * Base for loaders that find an XML resource by name and pass its parser to the subclass's parse,
 * all inside the constructor.
 */
package app.cache.config.loader;

import android.content.Context;
import android.content.res.XmlResourceParser;

public abstract class ConfigLoader {

    private Context context;

    public ConfigLoader(Context context,String name) {
        this.context = context;
        // With no context, or no resource of that name (id 0), parse is never called.
        if (context == null) {
            return;
        }
        int id = context.getResources().getIdentifier(name, "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        parse(xml);
    }

    public abstract void parse(XmlResourceParser xml);

}
