/*
 * Activity that, on creation, logs every entry in the external storage root directory, prefixing
 * files with "file:" and anything else with "path:".
 */
package com.landicorp.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import app.logging.Logger;

import java.io.File;

/**
 * 文件浏览测试
 * 列出文件夹
 */
public class FileBrowserTest extends Activity {
	private String currentPath;
	
	private File[] files; // 文件夹
	
	/**
	 * Lists entries only when external storage is mounted; if listFiles returns null, because the
	 * path is not a directory or cannot be read, nothing is logged and currentPath keeps its old
	 * value.
	 */
	public void listDirectory(File dir) {
		String SDstatus = Environment.getExternalStorageState();
		if (SDstatus.equals(Environment.MEDIA_MOUNTED)) // 判断是否处于可用的状态
		{
			files = dir.listFiles();
			if (files != null) {
				currentPath = dir.getPath();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile())
						Logger.log("vellerel_tag", "file:" + files[i].getName());
					else
						Logger.log("vellerel_tag", "path:" + files[i].getName());
				}
			}
		} else
			System.out.println("该文件为空");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File sd = Environment.getExternalStorageDirectory();
		listDirectory(sd);
	}
}
