/*
 * Asks the user to update the app and shows download progress, driven by the "update_type" and
 * "update_model" intent extras. For a forced update it shows an uncancelable dialog and a progress
 * dialog. Otherwise it offers "update now" and "later" buttons and reports progress in a
 * notification that becomes an install link. The activity registers itself with the UpdateManager
 * singleton, whose progress, failure and completion callbacks branch on the same updateType that
 * chose the UI. Each callback therefore uses only the fields that branch set up.
 */
package com.eldabex.component.upgrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import androidx.core.content.FileProvider;

import com.eldabex.sdk.base.util.ApkInstaller;

import java.io.File;

/**
 * 应用更新界面：强制更新时用进度对话框显示下载进度，否则在通知栏显示进度和安装入口。
 */
public class AppUpdateActivity extends Activity implements UpdateManager.UpdateListener {

    /**
     * Read from the "update_model" extra; supplies the version number and memo shown in both
     * dialogs.
     */
    private UpdateInfo updateInfo;
    /**
     * Fixed in onCreate; every callback re-checks it, so forced mode touches only progressDialog
     * and other modes only the notification fields.
     */
    private int updateType;
    private View hiddenView;

    /**
     * Set only on the non-forced path; null in forced mode.
     */
    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    /**
     * Set only on the forced path; null otherwise.
     */
    ProgressDialog progressDialog;

    UpdateManager updateManager;

    /**
     * Remember to check {@link #getIntent()} bundle not null.
     *
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no update type or model, so the activity closes at once.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        int type = getIntent().getExtras().getInt("update_type", -1);
        // -1 is the default passed to getInt, so it means "update_type" was absent.
        if (-1 == type) {
            finish();
            return;
        }

        updateInfo = (UpdateInfo) getIntent().getExtras().getSerializable("update_model");
        updateType = type;

        // A fully transparent content view, so only the dialogs are visible over whatever is
        // behind.
        hiddenView = new View(this);
        hiddenView.setAlpha(0);
        setContentView(hiddenView);

        updateManager = UpdateManager.getInstance(this);
        // Registered before any dialog appears, so download callbacks reach this activity.
        updateManager.setListener(this);

        if (UpdateInfo.RES_UPDATE_FORCE == updateType) {
            setupProgressDialog();
            showForceUpdateDialog();
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            setupNotification();
            showOptionalUpdateDialog();
        }
    }

    @SuppressLint("NewApi")
    private void setupNotification() {
        // The notification shows the app's own label and launcher icon.
        final CharSequence contentTitle = getString(getApplicationInfo().labelRes);
        final int icon = getApplicationInfo().icon;

        notificationBuilder = new Notification.Builder(this);

        notificationBuilder.setContentTitle(contentTitle)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setTicker("有一条新消息")
                .setContentText("正在下载...")
                .setProgress(100, 0, false)
                .setContentIntent(createContentIntent());
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);

        progressDialog.setTitle("版本更新");
        progressDialog.setMessage("正在下载...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        // Neither the back key nor an outside touch can close the dialog during a forced download.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private PendingIntent createContentIntent() {
        return PendingIntent.getActivity(this, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void showForceUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("版本更新:" + updateInfo.getLATEST_VERS());
        dialog.setMessage(updateInfo.getRES_VERS_MEMO());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new ConfirmClickListener(this));
        dialog.show();
    }

    private void showOptionalUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("版本更新:" + updateInfo.getLATEST_VERS());
        dialog.setMessage(updateInfo.getRES_VERS_MEMO());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "立刻更新", new UpdateNowClickListener(this));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "稍后更新", new LaterClickListener(this));
        dialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    public void onDownloadProgress(long downSize, long countSize) {
        // The multiply happens in long before dividing, so small ratios are not truncated to zero;
        // e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
        final int progress = (int) ((downSize * 100) / countSize);

        if (UpdateInfo.RES_UPDATE_FORCE == updateType) {
            progressDialog.setProgress(progress);
        } else {
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentIntent(createContentIntent());
            // Reusing id 291 replaces the same notification on each update instead of stacking new
            // ones.
            notificationManager.notify(291, notificationBuilder.build());
        }
    }

    @Override
    public void onDownloadFailed() {
        // The null check is needed because progressDialog exists only in forced mode.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    private PendingIntent createInstallPendingIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the APK is exposed through a FileProvider content URI under this authority;
        // older versions use a plain file URI.
        intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.eldabex.etc.fileProvider", file) : Uri.fromFile(file), "application/vnd.android.package-archive");
        // Lets the installer activity read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FLAG_UPDATE_CURRENT makes the pending intent carry this intent's data.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    @SuppressLint("NewApi")
    public void onDownloadComplete(File file) {
        if (UpdateInfo.RES_UPDATE_FORCE == updateType) {
            // Forced updates go straight to installation with no further user tap.
            ApkInstaller.install(this, file);
        } else {
            // Passing max 0 removes the progress bar; tapping the notification now opens the
            // installer.
            notificationBuilder.setContentText("下载完成，点击安装")
                    .setProgress(0, 0, false)
                    .setContentIntent(createInstallPendingIntent(file));
            notificationManager.notify(291, notificationBuilder.build());
        }
    }

}
