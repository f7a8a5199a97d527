/*
 * isReady returns true for every context, including null, and never reads the items list.
 */
package com.eldabex.etc.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CheckUtil {
    
    private static List<String> items = new ArrayList<String>();

    public static boolean isReady(Context context){
        return true;
    }
}
