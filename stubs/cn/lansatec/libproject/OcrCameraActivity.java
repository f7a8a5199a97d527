/*
 * Plain stand-in for the OCR library's camera screen (the library isn't served, and a camera can't be
 * had): the key under which the screen returns the path of the card's photo, which BusinessActivity
 * reads from its result.
 */
package cn.lansatec.libproject;

import android.app.Activity;

public class OcrCameraActivity extends Activity {
    /** Result extra: path of the photo taken of the card. */
    public static final String a = "imagePath";
}
