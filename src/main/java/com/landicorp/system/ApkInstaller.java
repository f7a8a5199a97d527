package com.landicorp.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands an apk file to the system's package installer.
 */
public class ApkInstaller {
	final Activity activity;

	public ApkInstaller(Activity activity) {
		this.activity = activity;
	}

	public void install(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(activity, "com.eldabex.etc.fileProvider", new File(apkPath)) : Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
	}
}
