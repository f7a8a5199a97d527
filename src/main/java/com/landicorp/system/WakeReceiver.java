/*
 * Receives the alarm and screen broadcasts registered by WakeManager and reports them back through
 * the manager's fields and methods, so the wait loops in setRtcAlarm can finish.
 */
package com.landicorp.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WakeReceiver extends BroadcastReceiver {
		final WakeManager manager;
		WakeReceiver(WakeManager m){
			manager = m;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			app.logging.Logger.log("vellerel_tag_andcomlib_wake", "getAction:"+act);
			// The alarm broadcast wakes the screen and drops the keyguard; the resulting screen-on
			// broadcast then sets screenOnFlag.
			if (act.equals("com.landicorp.andcomlib.ActionAlarmSet")) {
				manager.acquireWakeLock();
				manager.disableKeyguard();
			} else if (act.equals("com.landicorp.andcomlib.ActionAlarmCancel")) {
				app.logging.Logger.log("vellerel_tag_andcomlib_wake", "cancel alarm");
			}else if (act.equals(Intent.ACTION_SCREEN_ON)){
				manager.screenOnFlag = true;
			}else if (act.equals(Intent.ACTION_SCREEN_OFF)){
				manager.screenOffFlag = true;
			}
		}
	}
