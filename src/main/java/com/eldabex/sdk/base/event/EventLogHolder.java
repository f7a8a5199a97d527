/*
 * Lazily creates one shared DbEventLog, and every caller gets that same instance.
 */
package com.eldabex.sdk.base.event;

public class EventLogHolder {
	private static EventLogBase instance;

	public synchronized static EventLogBase getInstance() {
		if (instance == null)
			// 默认 使用数据库日志作为存储
			instance = new DbEventLog();
		return instance;
	}
}
