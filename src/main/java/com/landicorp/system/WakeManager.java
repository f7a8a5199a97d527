/*
 * Drives the device's screen sleep and wake cycle by writing the system screen-off timeout,
 * holding a full wake lock, disabling the keyguard and arming elapsed-realtime alarms that
 * broadcast a fixed action. setRtcAlarm chains these steps. It clears the two flags, registers a
 * receiver for the alarm and screen on/off actions, and sets the timeout. It then lets the wake
 * lock go, blocks until the screen-off flag is set, arms the alarm, and blocks until the screen-on
 * flag is set before unregistering. The flags, wakeLock, alarmManager and context are shared
 * instance state.
 */
package com.landicorp.system;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;

import util.thread.ThreadUtil;

public class WakeManager {
	
	// 屏幕灭屏标志
	boolean screenOffFlag = true;
	
	// 屏幕亮屏标志
	boolean screenOnFlag = true;
	
	private WakeManager(Context ctx){
		context = ctx;
	}
	
	static WakeManager instance;
	
	/**
	 * Each call builds a new object and overwrites the static instance, so a wake lock or receiver
	 * held by an earlier object stays with that object.
	 */
	public static WakeManager create(Context context){
		instance = new WakeManager(context);
		return instance;
	}
	
	// Android 定时器 
		BroadcastReceiver alarmReceiver = null;

		private void registerAlarmReceiver() {
			// The null check keeps registration to one receiver, and unregisterAlarmReceiver
			// resets the field so a later call can register again.
			if (alarmReceiver == null) {
				app.logging.Logger.log("vellerel_tag_andcomlib_wake", "registerAlarm...");
				alarmReceiver = new WakeReceiver(this);
				IntentFilter f = new IntentFilter();
				f.addAction("com.landicorp.andcomlib.ActionAlarmSet");
				f.addAction("com.landicorp.andcomlib.ActionAlarmCancel");
				f.addAction(Intent.ACTION_SCREEN_ON);
				f.addAction(Intent.ACTION_SCREEN_OFF);
				// only the system and this app (the alarm's sender) hold the permission
				context.registerReceiver(alarmReceiver, f, context.getPackageName() + ".permission.ALARM", null);
			}
		}
		
		private void unregisterAlarmReceiver(){
			if (alarmReceiver != null) {
				app.logging.Logger.log("vellerel_tag_andcomlib_wake", "unregisteredReceiverAlarm...");
				context.unregisterReceiver(alarmReceiver);
				alarmReceiver = null;
			}
		}
	/**
	 * 设置屏幕灭屏等待时间
	 * @param nTimeInSeconds 等待时间（秒），负数不换算直接写入
	 */
	public void setScreenOffTimeout(int nTimeInSeconds) {
		app.logging.Logger.log("vellerel_tag_andcomlib_wake", "setSrcOffTimeout:" + nTimeInSeconds);
		// For example, 30 seconds is written as 30000 ms, while -1 is written unchanged as -1.
		int milliseconds = nTimeInSeconds >= 0 ?nTimeInSeconds * 1000:nTimeInSeconds;
		android.provider.Settings.System.putInt(
				context.getContentResolver(),
				android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
				milliseconds);
	}

	public int getScreenOffTimeout(){
		// Returns 0 when the setting does not exist.
		int timerMilliSeconds = 0;
		try {
			 timerMilliSeconds = android.provider.Settings.System.getInt(
					context.getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return timerMilliSeconds;
	}

	//------------锁屏---------------- 

	public void acquireWakeLock() {
		app.logging.Logger.log("vellerel_tag_andcomlib_wake", "acquireWakeLock");
		// Only the first call creates and acquires the lock, so one release balances any number of
		// calls.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(
							PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
							"andcomlib");
			wakeLock.acquire();
		}
	}

	// 释放WakeLock
	public void releaseWakeLock() {
		if (wakeLock != null) {
			// A lock that is no longer held keeps its object, and acquireWakeLock will then not
			// create a new one.
			if (wakeLock.isHeld()) {
				app.logging.Logger.log("vellerel_tag_andcomlib_wake", " release WakeLock,enable sleep");
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	PowerManager.WakeLock wakeLock;

	public void disableKeyguard() {
		KeyguardManager km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is disabled once per instance, and nothing here re-enables it.
		if (keyguardLock == null) {
			keyguardLock = km.newKeyguardLock("andcomlib");
			keyguardLock.disableKeyguard();
		}
	}

	KeyguardManager.KeyguardLock keyguardLock;

	Context context;
	
	//--------------------定时器
	// 设置定时器
		AlarmManager alarmManager;

		public void setAlarm(int nMilliSeconds) {
			app.logging.Logger.log("vellerel_tag_andcomlib_wake", "setAlarmTime:" + nMilliSeconds);
			// The argument is treated as seconds: 5 becomes 5000 ms added to elapsedRealtime, and
			// negatives pass through unchanged.
			int milliSecond = nMilliSeconds>=0 ?nMilliSeconds*1000:nMilliSeconds;
			if (alarmManager != null) {
				cancelAlarm();
			}
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intentSet = new Intent("com.landicorp.andcomlib.ActionAlarmSet");
			// Same action, request code 0 and flags 0 as in cancelAlarm, so both obtain a matching
			// PendingIntent and the cancel hits this alarm.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentSet, 0);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + milliSecond, pendingIntent);
		}

		// 取消定时器
		public void cancelAlarm() {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intentRe = new Intent("com.landicorp.andcomlib.ActionAlarmSet");
			PendingIntent pendingIntentCancel = PendingIntent
					.getBroadcast(context, 0, intentRe, 0);
			alarmManager.cancel(pendingIntentCancel);
			alarmManager = null;
		}
		
		/**
		 * 灭屏后由定时器唤醒
		 * @param nScreenOffSec：灭屏等待时间（秒）
		 * @param nAlarmSec：定时器时间（秒）
		 */
		public void setRtcAlarm(int nScreenOffSec,int nAlarmSec){
			app.logging.Logger.log("vellerel_tag_andcomlib_wake", 
					"setRTCAlarm("+nScreenOffSec+"," + nAlarmSec + ")...");
			// The flags are cleared before the receiver is registered, so only screen broadcasts
			// from here on count.
			screenOffFlag = false;
			screenOnFlag = false;
			registerAlarmReceiver();
			setScreenOffTimeout(nScreenOffSec);
			
			if(wakeLock != null){
				// If this object holds a wake lock, waiting for the screen-off timeout before
				// releasing it lets the screen turn off on schedule.
				ThreadUtil.sleep(nScreenOffSec*1000);  
				releaseWakeLock();
			}
			
			//等待ACTION_SCREEN_OFF广播 
			while(screenOffFlag == false){
				ThreadUtil.sleep(500); 
			}

			// The alarm is armed only after the screen is off, so it fires nAlarmSec seconds after
			// that point.
			setAlarm(nAlarmSec);
			
			//等待Intent.ACTION_SCREEN_ON广播 
			while(screenOnFlag == false){
				ThreadUtil.sleep(500); 
			}
			
			unregisterAlarmReceiver();
		}
}
