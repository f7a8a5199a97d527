/*
 * Builds the app's storage directory paths on external storage, all nested under dataDir.
 */
package app.bridge.device;

import android.os.Environment;

/**
 * 应用用到的存储路径
 * 1.图片路径(Photo目录)
 * 2.PDF路径(PDF目录)
 * 3. 录音（Audio目录)
 * 4. wlt目录(证件照解码目录)
 * 5. json目录(案件缓存文件存放目录)
 */
public class StoragePaths {
	/**
	 * Each path below is concatenated once, when the class initialises, so reassigning dataDir
	 * later does not move the others.
	 */
	private final static String externalStorage = Environment.getExternalStorageDirectory().getPath();
	/**
	 * 应用数据根目录
	 */
	public static String dataDir = externalStorage + "/ydyx_data";

	/**
	 * 应用照片存储路径
	 */
	public static String imageDir = dataDir + "/ydyx_image";

	/**
	 * 应用PDF存储路径
	 */
	public static String pdfDir = dataDir + "/ydyx_pdf";


	/**
	 * 应用媒体存储路径
	 */
	public static String mediaDir = dataDir + "/ydyx_media";

	/**
	 * 应用wltlib存储路径
	 */
	public static String wltlibDir = dataDir + "/wltlib";

	/**
	 * 应用案件缓存路径
	 */
	public static String jsonDir = dataDir + "/json";
}
