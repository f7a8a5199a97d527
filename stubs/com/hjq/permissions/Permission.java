package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions' permission names (com.hjq:xxpermissions is not served): the groups
 * the project asks for.
 */
public final class Permission {
    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
