/*
 * Shows short toasts through one shared Toast, replacing its text so a new message updates the
 * visible toast instead of queueing another.
 */
package com.eldabex.etc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    static Toast toast;

    public static void showToast(Context con, String str) {
        try {
            if (toast != null) {
                toast.setText(str);
            } else {
                // The first caller's Context stays bound to the shared toast for all later calls.
                toast = Toast.makeText(con, str, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // When showing fails, for example off a Looper thread, a fresh toast is posted to the
            // main looper; the shared field is left unchanged.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(con, str, Toast.LENGTH_SHORT).show());
        }
    }
}
