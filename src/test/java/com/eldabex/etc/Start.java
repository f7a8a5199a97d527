package com.eldabex.etc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldabex.basic.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android would: the manifest's application, then its launcher activity,
 * following each screen it opens and printing what each shows. Run with
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}; {@code -Dlauncher=<part of
 * a class name>} picks another launcher of the manifest; {@code -Dserver=http://127.0.0.1:8080/} sets
 * the app's server address setting first; {@code -Druns=2} starts the launcher again afterwards, as a
 * user starting the app a second time; {@code -Dscreen=<class>} opens that screen of the manifest
 * instead of the launcher. Storage permission counts as granted by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String server = System.getProperty("server");
        if (server != null) {
            SpUtils.getInstance(app).putString("sp_ip", server);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String pick = System.getProperty("launcher", "");
        Intent launcher = null;
        for (ResolveInfo info : launchers) {
            if (launcher == null && info.activityInfo.name.contains(pick)) {
                try {
                    Class.forName(info.activityInfo.name);
                    launcher = new Intent(main).setClassName(app, info.activityInfo.name);
                } catch (ClassNotFoundException e) {
                    System.out.println("launcher not in the build: " + info.activityInfo.name);
                }
            }
        }
        String screen = System.getProperty("screen");
        if (screen != null) {
            launcher = new Intent().setClassName(app, screen);
        }
        if (launcher == null) {
            System.out.println("no launcher activity in the build");
        }
        for (int run = Integer.getInteger("runs", 1); launcher != null && run > 0; run--) {
            Intent next = launcher;
            int steps = Integer.getInteger("steps", 5);
            while (next != null && steps-- > 0) {
                Activity activity = show(next);
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Replies of the network come on other threads: the main thread runs what they post,
            // until the screen opens the next one or the wait is over.
            long end = System.currentTimeMillis() + 1000 * Long.getLong("wait", 5);
            while (System.currentTimeMillis() < end && shadowOf(activity).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            System.out.println("screen: " + type.getName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println(" dialog:");
                print(dialog.getWindow().getDecorView());
            }
            return activity;
        } catch (ClassNotFoundException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
