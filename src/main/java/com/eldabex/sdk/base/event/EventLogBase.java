/*
 * Builds event maps and buffers them in memory before a subclass persists them. logEvent fills the
 * fixed keys and passes the map to bufferEvent, which saves through saveEvents on every second
 * event. flush writes whatever is left, and loadEvents implementations call it before reading.
 */
package com.eldabex.sdk.base.event;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.db.support.MessageIdGenerator;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EventLogBase {

	private MessageIdGenerator idGenerator;

	private static List<Map<String, Object>> pendingEvents;

	private SimpleDateFormat dateFormat;

	public EventLogBase() {
		this.idGenerator = new MessageIdGenerator();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// pendingEvents is static but is replaced on every construction, so a new instance drops
		// events buffered by an earlier one.
		pendingEvents = new ArrayList<>();
	}

	public void logEvent(String eventId, String url, String appTag,
			String logData, String level) {
		Map<String, Object> event = new HashMap<>();
		// 生成MSG_ID
		event.put("MSG_ID", this.idGenerator.generate());
		// 生成EVENT_ID;
		event.put("EVENT_ID", eventId);
		// 生成USER_ID,如果USER_ID为空，则使用默认值default_user;
		event.put("USER_ID", StringUtils.isEmpty(AppConfig.Identity.userId) ? "default_user"
				: AppConfig.Identity.userId);
		// 生成DEVICE_ID；
		event.put("DEVICE_ID", AppConfig.Identity.deviceId);
		// 生成SERVER_ID：
		event.put("SERVER_ID", AppConfig.Identity.serverId);
		// 生成URL；
		event.put("URL", url);
		// 生成APP_TAG
		event.put("APP_TAG", appTag);
		// 生成LOG_LEVEL
		event.put("LOG_LEVEL", level);
		// 生成LOG_TIME
		synchronized (dateFormat) {
			// The lock is needed because SimpleDateFormat is not thread-safe.
			event.put("LOG_TIME", dateFormat.format(Calendar.getInstance()
					.getTime()));
		}
		// 生成LOG_DATA
		event.put("LOG_DATA",
				logData.replace("/n", "$$").replace("/r", "$"));
		bufferEvent(addKey(event,"key"));
	}

	private synchronized void bufferEvent(Map<String, Object> event) {
		if (event == null)
			return;
		synchronized (pendingEvents) {
			pendingEvents.add(event);
			// With a threshold of 2, the first event waits and the second saves both and clears
			// the buffer.
			if (pendingEvents.size() >= 2) {
				saveEvents(pendingEvents);
				pendingEvents.clear();
			}
		}
	}

	/**
	 * 将缓冲区的日志刷入数据库/文件
	 */
	public synchronized void flush() {
		if (pendingEvents.size() > 0) {
			saveEvents(pendingEvents);
			pendingEvents.clear();
		}
	}

	protected abstract void saveEvents(List<Map<String, Object>> events);

	public abstract List loadEvents();

	public abstract void deleteEvents(List<Map> events);
	
	private Map<String, Object> addKey(Map<String, Object> event, String key) {
		return event;
	}
}
