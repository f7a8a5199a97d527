package com.eldabex.etc.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells which vendor system the phone runs, from its system properties.
 */
public class RomUtils {
    /** MIUI names its version in "ro.miui.ui.version.name", e.g. "V12". */
    public static boolean isMiui() {
        return !property("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isMiuiV6OrLater() {
        String name = property("ro.miui.ui.version.name");
        try {
            return name.startsWith("V") && Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
    }

    private static String property(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
