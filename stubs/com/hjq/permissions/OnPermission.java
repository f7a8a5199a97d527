package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' result callback: the permissions granted (all: every one asked for)
 * and those refused (quick: refused for good, so only the settings screen can grant them).
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
