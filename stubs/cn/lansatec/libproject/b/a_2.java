/*
 * Stand-in for the OCR library's encoding helper (the library isn't served): Base64 of bytes.
 */
package cn.lansatec.libproject.b;

import android.util.Base64;

public class a_2 {
    public static String a(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
