/*
 * Turns battery-changed broadcasts into readable battery fields. An LTBattery object holds the
 * latest readings. Its inner receiver overwrites them on every ACTION_BATTERY_CHANGED intent and
 * maps the status and health codes to fixed text labels. It then logs the raw values, a computed
 * percentage and both labels.
 */
package com.landicorp.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电池信息
 */
public class LTBattery {
	int level; // 电池当前的能量值
	int voltage; // 电池的电压
	int temperature; // 电池的温度
	int scale; // 电池能量值的最大值，INT(level*100/scale)
	int status; // 电池的状态，充电，放电，充满等
	String statusText; //  电池的状态文字信息，便于识别
	int health; // 电池的健康状态
	String healthText;//  电池的健康状态文字信息 

	/**
	 * As a non-static inner class it can only be created through an LTBattery instance. Every
	 * broadcast it receives writes into that instance's fields, so the latest intent always wins.
	 */
	public class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action is ignored and leaves the previous readings untouched.
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// level：电池当前的能量值；scale：上面能量值的最大值，通过:int(level*100/scale)可以计算出电池的电量百分比

				level = intent.getIntExtra("level", 0);// 剩余电量

				voltage = intent.getIntExtra("voltage", 0);// 获得电池的电压
				temperature = intent.getIntExtra("temperature", 0); // 电池的温度
				// When the intent has no scale extra, the default of 100 makes the percentage
				// below equal to the raw level.
				scale = intent.getIntExtra("scale", 100); // 电池的满值,缺省为100

				// BatteryManager类中分别对StatusCode做了声明常量值如下：
				// BATTERY_STATUS_UNKNOWN = 1; 未知道状态
				// BATTERY_STATUS_CHARGING = 2;　//充电状态
				// BATTERY_STATUS_DISCHARGING = 3; //　放电状态
				// BATTERY_STATUS_NOT_CHARGING = 4 　// 未充电
				// BATTERY_STATUS_FULL = 5; //充满电状态
				status = intent.getIntExtra("status",
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// A code not listed here leaves statusText at its previous value, which is null
				// until some earlier broadcast matched.
				switch (status) {
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
					statusText = "\u672a\u77e5\u9053\u72b6\u6001";
					break;
				case BatteryManager.BATTERY_STATUS_CHARGING:
					statusText = "\u5145\u7535\u72b6\u6001";
					break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
					statusText = "\u653e\u7535\u72b6\u6001";
					break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
					statusText = "\u672a\u5145\u7535";
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					statusText = "\u5145\u6ee1\u7535";
					break;

				}

				// BatteryManager类中分别对Healthreturn的值做了声明如下：
				// BATTERY_HEALTH_UNKNOWN = 1; //未知错误
				// BATTERY_HEALTH_GOOD = 2; //状态良好
				// BATTERY_HEALTH_OVERHEAT = 3; //电池过热
				// BATTERY_HEALTH_DEAD = 4; //电池没有电
				// BATTERY_HEALTH_OVER_VOLTAGE = 5; //电池电压过高
				health = intent.getIntExtra("health",
						BatteryManager.BATTERY_HEALTH_UNKNOWN);
				// Same rule as the status switch: an unlisted health code keeps the previous
				// healthText.
				switch (health) {
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
					healthText = "\u672a\u77e5\u9519\u8bef";
					break;
				case BatteryManager.BATTERY_HEALTH_GOOD:
					healthText = "\u72b6\u6001\u826f\u597d";
					break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
					healthText = "\u7535\u6c60\u8fc7\u70ed";
					break;
				case BatteryManager.BATTERY_HEALTH_DEAD:
					healthText = "\u7535\u6c60\u6ca1\u6709\u7535";
					break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
					healthText = "\u7535\u6c60\u7535\u538b\u8fc7\u9ad8";
					break;

				}
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "batteryN:" + level);
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "batteryV:" + voltage);
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "batteryT:" + temperature);
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "batteryS:" + scale);
				// Integer division truncates: level 57 with scale 100 gives 57, level 150 with
				// scale 200 gives 75, and level 1 with scale 3 gives 33.
				int per = level * 100 / scale;
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "\u7535\u6c60\u7535\u91cf\u767e\u5206\u6bd4:" + per + "%");
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "\u7535\u6c60\u72b6\u6001\uff1a" + statusText);
				app.logging.Logger.log("vellerel_tag_andcomlib_LTBattery", "\u7535\u6c60\u5065\u5eb7\u72b6\u6001\uff1a" + healthText);

			}
		}

	}
}
