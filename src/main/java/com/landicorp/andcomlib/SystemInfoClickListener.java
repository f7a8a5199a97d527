/*
 * Logs device facts from SystemInfo's static getters through logMessage, one labelled line each.
 * It covers build identifiers, release and SDK versions, CPU ABI, frequency range and count,
 * screen size, total memory, kernel version, and Bluetooth and Wi-Fi MAC. It then calls
 * SystemInfo.logSystemInfo with the activity.
 */
package com.landicorp.andcomlib;

import android.view.View;

import com.landicorp.system.SystemInfo;

class SystemInfoClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	SystemInfoClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.logMessage("设备：" + SystemInfo.getDevice());
	    this.activity.logMessage("设备品牌：" + SystemInfo.getBrand());
	    this.activity.logMessage("设备厂商：" + SystemInfo.getProduct());
	    this.activity.logMessage("设备制造商：" + SystemInfo.getManufacturer());
	    this.activity.logMessage("设备型号：" + SystemInfo.getModel());
	    this.activity.logMessage("系统版本：" + SystemInfo.getReleaseVersion());
	    this.activity.logMessage("SDK 版本：" + SystemInfo.getSdkVersion());
	    this.activity.logMessage("CPU 硬件：" + SystemInfo.getCpuAbi());
	    // The minimum and maximum frequency are joined with a tilde on one line.
	    this.activity.logMessage("CPU 主频：" + SystemInfo.getMinCpuFreq() + "~" + SystemInfo.getMaxCpuFreq());
	    this.activity.logMessage("CPU 个数：" + SystemInfo.getCpuCount());
	    // The screen size, memory and Wi-Fi MAC getters take the activity as a context, while the
	    // other getters take no arguments.
	    this.activity.logMessage("分辨率  ：" + SystemInfo.getScreenWidth(this.activity) + "*" + SystemInfo.getScreenHeight(this.activity));
	    this.activity.logMessage("R A M   ：" + SystemInfo.getTotalMemory(this.activity));
	    this.activity.logMessage("Kernel Version: " + SystemInfo.getKernelVersion());
	    this.activity.logMessage("BluetoothRelease Mac: " + SystemInfo.getBluetoothAddress());
	    this.activity.logMessage("Mac: " + SystemInfo.getWifiMacAddress(this.activity));
	    SystemInfo.logSystemInfo(this.activity);
	}
}
