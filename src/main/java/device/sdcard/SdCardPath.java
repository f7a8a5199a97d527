/*
 * Returns the external storage root with a trailing separator, and logs it, only when the storage
 * state reads mounted; otherwise it returns null.
 */
package device.sdcard;

import android.os.Environment;

import java.io.File;

public class SdCardPath
{
    public String getSdCardPath()
    {
        if (isSdCardMounted())
        {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator;
            app.logging.Logger.info("acme_tag_andcomlib_SDCard", new StringBuilder("SDCard path:").append(path).toString());
            return path;
        }
        return null;
    }

    public boolean isSdCardMounted()
    {
        // The state is compared with the literal string, so any other state, including a read-only
        // mount, counts as not mounted.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
