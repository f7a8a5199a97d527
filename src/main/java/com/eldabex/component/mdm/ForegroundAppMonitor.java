package com.eldabex.component.mdm;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.eldabex.component.mdm.c.BlacklistManager;

import java.util.List;

/**
 * Periodically checks the current foreground application and kills it if it is blacklisted.
 */
class ForegroundAppMonitor implements Runnable {

    final MdmService service;

    ForegroundAppMonitor(MdmService service) {
        this.service = service;
    }

    @Override
    public void run() {

        String packageName;
        int id;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The first app task is taken as the foreground one. An empty list throws and stops
            // the loop.
            ActivityManager.AppTask task = service.getRunningAppTasks().get(0);
            id = task.getTaskInfo().id;
            packageName = task.getTaskInfo().baseIntent.getComponent().getPackageName();
        }else{
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = service.activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
            id = runningTaskInfo.id;
            packageName = runningTaskInfo.topActivity.getPackageName();
        }
        if (BlacklistManager.isBlacklisted(packageName)) {
            // The user is sent to the home screen before the package is killed, so the blocked app
            // leaves the screen first.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
            service.activityManager.killBackgroundProcesses(packageName);
            Process.killProcess(id);
            // The warning handler is optional. Blocking happens whether or not one is set.
            if (BlacklistManager.getWarningHandler() != null) {
                BlacklistManager.getWarningHandler().showWarning(service.getBaseContext(), BlacklistManager.findBlacklistApp(packageName));
            }
        }
        // The check repeats every second. Any exception above skips this repost and ends
        // monitoring.
        service.handler.postDelayed(service.monitorTask, 1000);
    }

}
