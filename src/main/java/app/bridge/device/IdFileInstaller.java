/*
 * Makes sure the directory named by StoragePaths.wltlibDir holds base.dat and license.lic. Each
 * file is copied from the app's bundled assets under "wltlib/", and only when it is absent, so a
 * file already on disk is never overwritten. installFiles creates the directory first and then
 * hands each missing file to copyAsset, which streams the asset across in 1024-byte chunks.
 */
package app.bridge.device;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IdFileInstaller {

    private Context context;
    private String tag = "InitIdFileUtil";
    private String baseFileName = "base.dat";
    private String licenseFileName = "license.lic";


    public IdFileInstaller(Context context) {
        this.context = context;
    }

    public void installFiles() {
        // The directory has to exist before the copies, because FileOutputStream will not create
        // missing parent directories.
        File file = new File(StoragePaths.wltlibDir);
        if (!file.exists())
            file.mkdirs();
        File base = new File(StoragePaths.wltlibDir + "/" + baseFileName);
        File license = new File(StoragePaths.wltlibDir + "/" + licenseFileName);
        if (!base.exists())
            copyAsset(base, baseFileName);
        if (!license.exists())
            copyAsset(license, licenseFileName);


    }

    /**
     * I/O errors only print a stack trace, and the method returns normally either way, so the
     * caller cannot tell a copy failed.
     */
    private void copyAsset(File outputFile, String assetName) {
        InputStream fin = null;
        FileOutputStream fos = null;
        try {
            fin = context.getResources().getAssets().open("wltlib/" + assetName);
            fos = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int len;

            // read returns -1 at end of stream, and the last chunk can be shorter than the buffer,
            // so only len bytes are written each time.
            while ((len = fin.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fin != null)
                    fin.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
