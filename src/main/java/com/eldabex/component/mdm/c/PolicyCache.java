/*
 * Static, process-wide key-value store with separate maps for ints and strings; lookups of missing
 * keys return fixed fallback values instead of null.
 */
package com.eldabex.component.mdm.c;

import java.util.HashMap;
import java.util.Map;

/**
 * 按键缓存整数值和字符串值
 */
public class PolicyCache {

    private static Map<String, Integer> intValues = new HashMap<>();

    /**
     * Public, so callers can also read or change the string map directly.
     */
    public static Map<String, String> stringValues = new HashMap<>();


    public static int getInt(String key) {
        if (intValues.containsKey(key)) {
            return intValues.get(key);
        }
        // Returns -1 when the key is absent, so a stored -1 cannot be told apart from a missing
        // key.
        return -1;
    }

    public static String getString(String key) {
        if (stringValues.containsKey(key)) {
            return stringValues.get(key);
        }
        return "";
    }

    public static void removeInt(String key) {
        if (intValues.containsKey(key)) {
            intValues.remove(key);
        }
    }

    public static void removeString(String key) {
        if (stringValues.containsKey(key)) {
            stringValues.remove(key);
        }
    }

    public static void putInt(String key, int value) {
        intValues.put(key, value);
    }

    public static void putString(String key, String value) {
        stringValues.put(key, value);
    }
}
