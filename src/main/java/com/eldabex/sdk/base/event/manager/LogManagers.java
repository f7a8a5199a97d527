/*
 * Lazily creates one shared LogManagerImpl. A null context gives null, and after the first call
 * any later context is ignored.
 */
package com.eldabex.sdk.base.event.manager;

import android.content.Context;

/**
 * 事件日志管理中心。
 * 
 */
public class LogManagers {

	private static LogManager instance;

	public static synchronized LogManager getInstance(Context context) {
		if (context == null)
			return null;
		if (instance == null) {
			instance = new LogManagerImpl(context);
		}
		return instance;
	}
}
