/*
 * Builds app folder paths under the external storage root and creates them when storage is
 * mounted. The paths are fixed at class load.
 */
package com.eldabex.etc.utils;

import android.os.Environment;

import com.eldabex.basic.exception.AppException;
import com.eldabex.basic.log.AppLogger;

import java.io.File;

/**
 * 存储管理基类
 */
public class StorageUtil {
	
	/** 区域管理路径拼写 */
	private final static String externalRoot = Environment
			.getExternalStorageDirectory().getPath();
	
	/**
	 * Child paths are concatenated from dataDir at class load, so reassigning dataDir later leaves
	 * imageDir and the other paths unchanged.
	 */
	public static String dataDir = externalRoot + "/ydyx_data";
	
	public static String imageDir = dataDir + "/ydyx_image";
	
	public static String pdfDir = dataDir + "/ydyx_pdf";
	
	public static String mediaDir = dataDir + "/ydyx_media";
	
	public static String wltDir = dataDir + "/wltlib";
	
	public static String jsonDir = dataDir + "/json";

	

	/**
	 * 创建本地文件夹
	 */
	public static void createDirs() throws AppException{
		if (!isSdCardMounted()) {
			throw  new AppException("无SD卡!");
		}
		// dataDir comes first because mkdir creates one level only and the subfolders need their
		// parent; jsonDir is not in this list.
		String[] strPaths = {dataDir,wltDir,imageDir,pdfDir,mediaDir};
		for (String strPath : strPaths) {
			File file = new File(strPath);
			if (!file.exists()) {
				AppLogger.log("TAG", "文件夹路径：" + strPath);

				file.mkdir();
			}
		}
	}

	/**
	 * sdcard是否存在
	 */
	public static boolean isSdCardMounted() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only media returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
}
