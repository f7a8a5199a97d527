package com.landicorp.andcomlib;

/**
 * Lets the screen go off after the given seconds and has an alarm wake it again; setRtcAlarm waits
 * for both, so it runs off the UI thread.
 */
class ScreenSleepTimeThread extends Thread {
	final ScreenSleepTimeConfirmListener listener;
	final int seconds;

	ScreenSleepTimeThread(ScreenSleepTimeConfirmListener listener, int seconds) {
		this.listener = listener;
		this.seconds = seconds;
	}

	public void run() {
		listener.dialog.activity.logMessage(seconds + " s后灭屏, 闹钟唤醒");
		listener.dialog.activity.systemManager.setRtcAlarm(seconds, seconds);
		listener.dialog.activity.logMessage("屏幕已唤醒");
	}
}
