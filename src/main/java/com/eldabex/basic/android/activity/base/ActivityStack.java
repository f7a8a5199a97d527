/*
 * Keeps one process-wide list of open activities so they can be finished together. Callers add
 * activities, and removeActivity both drops and finishes one. finishAll and exitApp take entries
 * from the end until the list is empty, and exitApp then ends the process.
 */
package com.eldabex.basic.android.activity.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.添加移除activity到列表 2.退出程序将列表所有activity都finish，杀死APP进程，退出
 */
public class ActivityStack {
    public static ActivityStack instance = new ActivityStack();
    public List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed, and List.remove later drops only the first match.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes every activity in the list, newest first; the process keeps running.
     */
    public void finishAll() {
        while (activities.size() > 0) {
            // removeActivity shrinks the list on each pass, which is what lets the loop end.
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    public void exitApp() {
        while (activities.size() > 0) {
            finishActivity(activities.get(activities.size() - 1));
        }
        // Runs after every listed activity is finished, then System.exit stops the VM.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void finishActivity(Activity activity) {
        removeActivity(activity);
        activity.finish();
    }
}
