/*
 * Appends tagged, timestamped lines to a dated log file and echoes each line to Logger. The
 * directory is computed once, when the class loads, from the SD card path, brand and model. Each
 * log call rebuilds the file name, calls createFile, and appends only when that reports success.
 */
package app.logging;

import android.os.Build;

import app.file.FileUtil;
import device.sdcard.SdCardPath;
import com.landicorp.system.DateUtil;

import java.io.File;

public class TestLogger {
	static String logDirectory = buildLogDirectory();
	static String logFilePath;
	static FileUtil fileHelper = new FileUtil();

	/**
	 * Slashes in brand or model become underscores so they add no extra directory levels, and
	 * spaces are replaced after that. The SD path is joined with no separator. Example: brand "A
	 * B" and model "X/1" give sdPath + "TestLog_A_B_X_1".
	 */
	static String buildLogDirectory() {
		String brand = Build.BRAND;
		String model = Build.MODEL;
		if(brand.contains("/")){
			Logger.log("acme_tag_andcomlib_TestLogger", "--->brand contain '/'" );
			brand = brand.replace("/", "_");
		}
		if(model.contains("/")){
			Logger.log("acme_tag_andcomlib_TestLogger", "--->model contain '/'" );
			model = model.replace("/", "_");
		}
		SdCardPath sdCardPath = new SdCardPath();
		String sdPath = sdCardPath.getSdCardPath();
		String theLogDirectory =  sdPath + "TestLog_" + brand + "_"+ model;
		return replaceSpaces(theLogDirectory);
	}

	private static boolean createLogFile() {
		String fileName = logDirectory + File.separator
				+ DateUtil.getDateString() + "_log.txt";
		logFilePath = fileName;
		boolean fileExists = fileHelper.createFile(logFilePath);
		return fileExists;
	}

	private static synchronized boolean writeLogEntry(String tagStr,String content) {
		// The file name is rebuilt on every call, so once the date string changes, entries go to a
		// new file.
		boolean result = createLogFile();
		if(result){
			result = fileHelper.writeText(logFilePath, "["+DateUtil.getDateTimeString()+"]"+tagStr+":"+content+"\r\n",true);
		}else{
			Logger.log("acme_tag_andcomlib_TestLogger","createLogFile error.fileName:"+logFilePath);
		}
		return result;
	}

	/**
	 * Synchronized on the class together with writeLogEntry, so lines from concurrent log calls
	 * are written one at a time.
	 */
	public static synchronized boolean log(String tag,String content) {
		Logger.log(tag,content);
		return writeLogEntry(tag,content);
	}
	/**
	 * String.replace changes every space in one pass, so the loop ends on its second check.
	 */
	private static String replaceSpaces(String str){
		while(true){
			Logger.log("acme_tag_andcomlib_TestLogger","----->pathNameReplace:"+str);
			if(str.contains(" ")){
				str = str.replace(" ", "_");
			}else{
				return str;
			}
		}
	}

}
