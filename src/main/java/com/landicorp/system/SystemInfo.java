/*
 * Static helpers that read device facts from Build constants, from text files under /proc and
 * /sys, and from Android system services. The CPU frequency readers each parse the first line of
 * one cpufreq file for cpu0 and turn failures into a sentinel number. The memory helpers return
 * sizes already formatted for display. logSystemInfo calls most of the other methods in turn and
 * logs their results, and the screen methods need an Activity as their Context.
 */
package com.landicorp.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import app.logging.Logger;

public class SystemInfo {



	public static String getSdkVersion(){
		return android.os.Build.VERSION.SDK;
	}

	public static String getReleaseVersion(){
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDevice(){
		return android.os.Build.DEVICE;
	}

	public static String getModel(){
		return android.os.Build.MODEL;
	}

	public static String getProduct(){
		return android.os.Build.PRODUCT;
	}

	public static String getBrand(){
		return android.os.Build.BRAND;
	}

	public static String getManufacturer(){
		return  android.os.Build.MANUFACTURER;
	}

	public static String getDeviceId(){
		return android.os.Build.SERIAL;
	}
	public static String getCpuAbi(){
		return android.os.Build.CPU_ABI;
	}





	// 获取最小频率（单位KHZ）
	public static int getMinCpuFreq() {
		// Only FileNotFoundException and IOException are mapped to -1 here; other exceptions from
		// reading or parsing the line reach the caller.
		int result = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
			String line = reader.readLine();
			result = Integer.parseInt(line.trim());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = -1;

		} catch (IOException e) {
			e.printStackTrace();
			result = -1;
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;    
	}

	/**
	 * 获取内核版本
	 * 
	 * @return 当前内核信息
	 */
	public static String getKernelVersion() {
		// Stays null when the file cannot be opened or read, so callers get null rather than an
		// exception.
		String kernelVersion = null;
		try {
			FileReader fileReader = new FileReader("/proc/version");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			kernelVersion = bufferedReader.readLine();
			Logger.log("vellerel_tag_andcomlib_System","version = "+kernelVersion);
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return kernelVersion;
	}


	/**
	 * 获取最大频率（单位KHZ）
	 * 
	 */
	public static int getMaxCpuFreq() {
		int result = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			String line = reader.readLine();
			result = Integer.parseInt(line.trim());
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;

		} finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;    
	}

	// 实时获取CPU 当前频率（单位KHZ）
	public static int getCurCpuFreq() {
		// Reads the current scaling value, so repeated calls can differ; I/O failures return 0
		// rather than the -1 used by the min and max readers.
		int result = 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
			String line = reader.readLine();
			result = Integer.parseInt((line.trim()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = 0;

		} catch (IOException e) {
			e.printStackTrace();
			result = 0;
		} finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static int getCpuCount(){
		return Runtime.getRuntime().availableProcessors();
	}


	/**
	 * 蓝牙地址
	 * 蓝牙可能需要预先打开
	 * @return 蓝牙地址，不支持蓝牙时为null
	 */
	public static String getBluetoothAddress() {
		// getDefaultAdapter returns null on a device without Bluetooth, which is the case that
		// yields null here.
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba == null) {
			Logger.log("vellerel_tag_andcomlib_System", "bluetooth is not support");
			return null;
		} else {
			String address = ba.getAddress();
			return address;
		}
	}

	/** 获取系统总内存
	 * 
	 * @param context 可传入应用程序上下文。
	 * @return 格式化后的总内存。
	 */
	public static String getTotalMemory(Context context) {
		String str1 = "/proc/meminfo";

		long initial_memory= 0L ;

		try {
			FileReader fileReader = new FileReader(str1);

			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);

			//total Memory
			String str2=bufferedReader.readLine();

			// The first meminfo line looks like "MemTotal:   2048000 kB"; splitting on runs of
			// whitespace puts the number at index 1.
			String[] arrayOfString = str2.split("\\s+");

			//total Memory = value*1024 byte
			initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;



			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//返回格式化信息
		return Formatter.formatFileSize(context,initial_memory);
	}

	public static String getWifiMacAddress(Context ctx){
		WifiManager wifiMgr = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}

	/**
	 * 获取系统可用内存
	 * @return 格式化后的可用内存
	 */
	public static String getAvailableMemory(Context context) {
		// Fills a MemoryInfo snapshot; availMem is in bytes, so it is formatted the same way as
		// the total.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
		am.getMemoryInfo(mi);  
		return Formatter.formatFileSize(context, mi.availMem); 
	}  






	public static float getDensity(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		getDefaultDisplay(context).getMetrics(metrics);
		return metrics.density;
	}

	private static Display getDefaultDisplay(Context context){
		// The cast requires the Context to be an Activity. An application context throws
		// ClassCastException here, which affects every screen method below.
		WindowManager wManger =   ((Activity)context).getWindowManager();
		Display display = wManger.getDefaultDisplay();	
		return display;
	}

	public static int getScreenWidth(Context context){
		return getDefaultDisplay(context).getWidth();
	}

	public static int getScreenHeight(Context context){
		return getDefaultDisplay(context).getHeight();
	}

	public static int getScreenWidthPixels(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		getDefaultDisplay(context).getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeightPixels(Context context){
		DisplayMetrics metrics = new DisplayMetrics();
		getDefaultDisplay(context).getMetrics(metrics);
		return metrics.heightPixels;
	}



	// 获取系统信息到后台log
	public static void logSystemInfo(Context context) {
		int width = getScreenWidthPixels(context);
		int height = getScreenHeightPixels(context);
		float density = getDensity(context);
		Logger.log("vellerel_tag_andcomlib_System", "sdkVersion:" + getSdkVersion());
		Logger.log("vellerel_tag_andcomlib_System", "device:" + getDevice());                                      
		Logger.log("vellerel_tag_andcomlib_System", "model:" + getModel());
		Logger.log("vellerel_tag_andcomlib_System", "Density:" + getDensity(context));
		// The last value divides the pixel diagonal by density*160 as an approximate
		// dots-per-inch. For example, 1080 by 1920 at density 3.0 gives about 2202.9 / 480,
		// roughly 4.59.
		Logger.log("vellerel_tag_andcomlib_System","pix:"+width+"*"+height+";abc:"+(Math.sqrt(height*height+width*width)/(density*160.0F)));
		Logger.log("vellerel_tag_andcomlib_System", "maxCup:" + getMaxCpuFreq() + "; min:" + getMinCpuFreq() + ";current:" + getCurCpuFreq());
		Logger.log("vellerel_tag_andcomlib_System", "CPU NUM :" + getCpuCount());
		Logger.log("vellerel_tag_andcomlib_System", "memoryInfo:" + getTotalMemory(context) + "curMemory:" + getAvailableMemory(context));
	}
}
