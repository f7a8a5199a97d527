/*
 * Stand-in for the PBOC library's native part "pbochighapi" (not in the tree; it can't load on the
 * JVM), which PbocHighApi loads when it is first used: loading it is skipped, and its one native
 * method keeps the card reader type it is given. Registered in
 * src/test/resources/robolectric.properties.
 */
package libpbochighapi;

import com.valravex.imateinterface.pbochighsdk.PbocHighApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PbocHighApi.class)
public class ShadowPbocHighApi {
    /** The card reader type the library was set to. */
    int cardReaderType;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void vHxPbocHighSetCardReaderType(int type) {
        cardReaderType = type;
    }
}
