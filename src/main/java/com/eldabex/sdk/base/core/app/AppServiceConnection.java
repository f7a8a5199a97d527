/*
 * Receives the result of binding the MDM service, which BaseApplication starts when the device
 * policy is enforced; both callbacks ignore the component name and binder.
 */
package com.eldabex.sdk.base.core.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AppServiceConnection implements ServiceConnection {
    final BaseApplication application;

    AppServiceConnection(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
