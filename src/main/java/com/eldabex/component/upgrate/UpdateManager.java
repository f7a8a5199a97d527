/*
 * Checks the server for a newer version and downloads the package, handing results back through
 * callbacks. checkUpdate posts the package name and version; UpdateCheckCallback stores the
 * response in updateInfo and calls launchUpdateActivity, whose activity registers itself with
 * setListener and later calls startDownload. startDownload reads updateInfo and
 * UpdateDownloadCallback reports to listener, so both fields must be set first. One instance
 * serves the whole process.
 */
package com.eldabex.component.upgrate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用版本更新管理：检查更新、下载安装包并通知监听者。
 */
public class UpdateManager {

    static final String TAG = "c";

    /**
     * Kept from the first getInstance call; contexts passed in later calls are ignored.
     */
    Context context;
    UpdateListener listener;
    /** update info */
    UpdateInfo updateInfo;

    private static UpdateManager instance;
    /**
     * Every download writes to this one path, the storage dir followed by update/auto_install.apk.
     */
    private String apkFilePath;

    private UpdateManager(Context context) {
        this.context = context;
        this.apkFilePath = FileUtils.getStorageDir(this.context) + File.separator + "update" + File.separator + "auto_install.apk";
    }

    public void checkUpdate() {
        Map<String, Object> params = new HashMap<>();
        params.put("APP_ID", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("APP_VERS", packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = Request.create(context, UpdateInfo.class);
        request.setUrl("mars/appManage/getApkUpdateInfo.do");
        request.setParams(params);
        request.post(new UpdateCheckCallback(this));
    }

    protected void startDownload() {
        Request request = Request.create(context, File.class);
        // RES_PATH from the last check result is appended to the query as is.
        request.setUrl("mars/appManage/fileDownLoad.do?RES_PATH=" + updateInfo.getRES_PATH());
        request.disableLoading();
        request.setEncrypt(true);
        request.createDownloadCall(new UpdateDownloadCallback(this), FileUtils.createFile(apkFilePath));
    }

    /**
     * Double-checked creation under the class lock builds the single instance.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 启用更新 Activity
     *
     * @param updateType 更新类型
     * @param updateInfo 更新信息
     */
    final void launchUpdateActivity(int updateType, UpdateInfo updateInfo) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("update_type", updateType);
        bundle.putSerializable("update_model", updateInfo);
        intent.putExtras(bundle);
        // The manager may hold the application's context, which starts activities in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 应用程序更新监听
     */
    public interface UpdateListener {

        /**
         * 下载进度
         *
         * @param downSize  下载长度
         * @param countSize 文档总长度
         */
        void onDownloadProgress(long downSize, long countSize);

        /**
         * 下载失败
         */
        void onDownloadFailed();

        /**
         * 下载完成
         *
         * @param file 文件对象保存下载内容
         */
        void onDownloadComplete(File file);

    }

}
