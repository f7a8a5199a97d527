package com.eldabex.sdk.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ApkInstaller {
    /** Hands the package file to the system's installer. */
    public static void install(Context context, java.io.File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
