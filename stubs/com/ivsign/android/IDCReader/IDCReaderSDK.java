/*
 * Stand-in for the ID card photo decoder SDK (its native WLT decoder isn't served). It keeps the
 * SDK's first check, 1 when base.dat is missing from the folder; the decoder then checks the
 * maker's licence (license.lic), which a stand-in can't verify, so it always refuses it (2), as a
 * licence server's stand-in does. It decodes no photo.
 */
package com.ivsign.android.IDCReader;

import java.io.File;

public class IDCReaderSDK {

    public static int a(String dir, byte[] wlt) {
        if (!new File(dir, "base.dat").exists()) {
            return 1;
        }
        return 2;
    }
}
