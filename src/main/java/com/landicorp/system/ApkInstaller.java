package com.landicorp.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
