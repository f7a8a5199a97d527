/*
 * Stand-in for the ID card photo decoder SDK (its native WLT decoder isn't served). It keeps the
 * SDK's checks and answers: 1 when base.dat is missing from the folder, 2 when license.lic is, 3
 * when there is no photo data; else it writes zp.bmp into the folder. It decodes nothing it isn't
 * given: the bitmap holds the photo bytes as they came, one grey pixel each.
 */
package com.ivsign.android.IDCReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IDCReaderSDK {

    public static int a(String dir, byte[] wlt) {
        if (!new File(dir, "base.dat").exists()) {
            return 1;
        }
        if (!new File(dir, "license.lic").exists()) {
            return 2;
        }
        if (wlt == null || wlt.length == 0) {
            return 3;
        }
        int width = 32;
        int height = (wlt.length + width - 1) / width;
        int pixels = 54 + 1024;
        byte[] bmp = new byte[pixels + width * height];
        bmp[0] = 'B';
        bmp[1] = 'M';
        le(bmp, 2, bmp.length);
        le(bmp, 10, pixels);
        le(bmp, 14, 40);
        le(bmp, 18, width);
        le(bmp, 22, -height);
        bmp[26] = 1;
        bmp[28] = 8;
        le(bmp, 34, width * height);
        le(bmp, 46, 256);
        for (int i = 0; i < 256; i++) {
            bmp[54 + 4 * i] = bmp[55 + 4 * i] = bmp[56 + 4 * i] = (byte) i;
        }
        System.arraycopy(wlt, 0, bmp, pixels, wlt.length);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "zp.bmp"))) {
            out.write(bmp);
        } catch (IOException e) {
            return 3;
        }
        return 0;
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
