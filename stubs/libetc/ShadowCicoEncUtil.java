/*
 * Stand-in for the app's native library "etc" (libetc.so, not in the tree), which CicoEncUtil loads
 * when it is first used: under Robolectric there is no such library, so loading it is skipped.
 * Registered in src/test/resources/robolectric.properties.
 */
package libetc;

import com.eldabex.etc.utils.CicoEncUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CicoEncUtil.class)
public class ShadowCicoEncUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
