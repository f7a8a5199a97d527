/*
 * Looks up the file path of this app's own installed APK and returns "" if the package manager
 * cannot find the package.
 */
package com.eldabex.etc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static String getApkPath(Context context){
        try {
            // Only applicationInfo is read from the returned package info.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return packageInfo.applicationInfo.publicSourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
