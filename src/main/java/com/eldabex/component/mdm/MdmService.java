package com.eldabex.component.mdm;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * This service hosts the foreground-app monitor loop. Its binder exposes no methods.
 */
public class MdmService extends Service{

    Handler handler;
    Runnable monitorTask;

    public class MdmBinder extends Binder {

    }

    private MdmBinder binder = new MdmBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public void onCreate() { //在Service产生的时候调用
        super.onCreate();

        // ForegroundAppMonitor reads this field directly on pre-Lollipop devices.
        activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        monitorTask = new ForegroundAppMonitor(this);
        handler = new Handler();

        // The first check runs one second after creation. After that, ForegroundAppMonitor reposts
        // itself.
        handler.postDelayed(monitorTask, 1000);
    }
    @Override
    public void onDestroy() { //在Service销毁的时候调用
        handler.removeCallbacks(monitorTask);
        super.onDestroy();
    }

    ActivityManager activityManager;

    @TargetApi(21)
    final List<ActivityManager.AppTask> getRunningAppTasks() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        return mActivityManager.getAppTasks();
    }
}
