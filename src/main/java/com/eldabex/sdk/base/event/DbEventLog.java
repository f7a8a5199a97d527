/*
 * Stores event maps in a LogStore database, one LogEvent row per event, keyed by MSG_ID. A store
 * failure on one event is printed and the loop moves on to the next event.
 */
package com.eldabex.sdk.base.event;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.core.app.BaseApplication;
import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.LogStoreException;
import com.eldabex.sdk.base.cache.LogEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbEventLog extends EventLogBase {

	private LogStore createStore() {
		return LogStore.getInstance(BaseApplication.getInstance(),
				AppConfig.getAppId());
	}

	@Override
	public void deleteEvents(List<Map> events) {
		for (Map log : events) {
			try {
				// Each map must carry MSG_ID. The rows to delete are found by that id.
				createStore().deleteById(LogEvent.class, log.get("MSG_ID").toString());
			} catch (LogStoreException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void saveEvents(List<Map<String, Object>> events) {
		// 将数据插入数据库
		for (Map<String, Object> event : events) {
			try {
				createStore().save(LogEvent.fromMap(event));
			} catch (LogStoreException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public List loadEvents() {
		List<Map> events = new ArrayList<>();
		// 将缓冲区的事件刷入数据库
		this.flush();

		// 读取log信息
		List<LogEvent> dataEvents = null;
		try {
			dataEvents = createStore().findAll(LogEvent.class);
		} catch (LogStoreException e) {
			e.printStackTrace();
		}

		// If findAll fails, dataEvents stays null and an empty list is returned, which uploadLogs
		// treats as nothing to send.
		if (dataEvents != null && dataEvents.size() > 0) {
			// 将所有 事件转化为Map结构
			for (LogEvent event : dataEvents) {
				events.add(event.toMap());
			}
		}

		return events;
	}

}
