/*
 * Shows toast messages through static helpers: two of them make a fresh long or short toast on
 * each call, while showOrUpdateToast keeps one long toast in a static field and reuses it.
 */
package com.eldabex.sdk.base.util;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

    /**
     * Used only by showOrUpdateToast and null until its first call.
     */
    static Toast toast;

    /**
     * 长时间显示Toast
     *
     * @param message
     *            提示内容
     */
    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     *            提示内容
     */
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    public static void showOrUpdateToast(Context context,String message){
        // Only the first call builds the toast and fixes its context. Later calls just swap the
        // text, so quick repeats update the message on screen instead of queueing new toasts.
        if(toast==null){
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        }else{
            toast.setText(message);
        }
        toast.show();
    }

}
