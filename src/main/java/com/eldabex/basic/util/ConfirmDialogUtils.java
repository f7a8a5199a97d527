package com.eldabex.basic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialogUtils {
    /**
     * A dialog that waits for one of its two buttons: "确定" runs ok, "取消" runs cancel (or only
     * closes the dialog when cancel is null).
     */
    public static AlertDialog show(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, String title, String message, Context context) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
    }
}
