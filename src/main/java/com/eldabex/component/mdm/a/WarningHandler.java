/*
 * Callback invoked to warn the user that a blacklisted app was detected.
 */
package com.eldabex.component.mdm.a;

import android.content.Context;

import com.eldabex.component.mdm.b.BlacklistApp;

/**
 * 告警的回调接口
 * <p/>
 */
public interface WarningHandler {

    void showWarning(Context context, BlacklistApp blacklistApp);
}
