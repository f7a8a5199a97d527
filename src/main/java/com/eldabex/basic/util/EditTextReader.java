package com.eldabex.basic.util;

import android.os.Environment;
import android.widget.TextView;

import java.io.File;

/**
 * Reads and formats what amount fields show ("￥10,000.00"), and tells a form's empty fields.
 */
public class EditTextReader {
    /** True for a field left empty: null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The field's number without the ￥ sign and grouping commas: "￥10,000.00" gives "10000.00". */
    public static String getTextValue(TextView view) {
        return view.getText().toString().replace("￥", "").replace(",", "").trim();
    }

    /** A number that can be parsed: not empty and numeric. */
    public static boolean isNumber(String str) {
        return !"".equals(str) && NumberValidator.isNumeric(str);
    }

    /**
     * Groups the integer part in thousands and keeps the rest as it is: "1234567.5" gives
     * "1,234,567.5" and "12." stays "12.", so a number being typed keeps its dot.
     */
    public static String formatAmount(String value) {
        int dot = value.indexOf('.');
        String intPart = dot < 0 ? value : value.substring(0, dot);
        StringBuilder grouped = new StringBuilder(intPart);
        for (int i = intPart.length() - 3; i > 0; i -= 3) {
            grouped.insert(i, ',');
        }
        return dot < 0 ? grouped.toString() : grouped + value.substring(dot);
    }

    /** The external storage's root, ending in a separator; the app's folders are under it. */
    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
