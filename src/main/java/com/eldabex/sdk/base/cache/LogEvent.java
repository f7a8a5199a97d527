package com.eldabex.sdk.base.cache;

import com.eldabex.sdk.base.db.orm.annotation.PrimaryKey;
import com.eldabex.sdk.base.db.orm.annotation.Table;

import java.util.HashMap;
import java.util.Map;

/**
 * One event log as stored until it is uploaded; the fields are the keys of the event map that
 * EventLogBase builds.
 */
@Table(name = "T_EVENT_LOG")
public class LogEvent {
    @PrimaryKey
    private String MSG_ID;
    private String EVENT_ID;
    private String USER_ID;
    private String DEVICE_ID;
    private String SERVER_ID;
    private String URL;
    private String APP_TAG;
    private String LOG_LEVEL;
    private String LOG_TIME;
    private String LOG_DATA;

    public static LogEvent fromMap(Map<String, Object> event) {
        LogEvent log = new LogEvent();
        log.MSG_ID = (String) event.get("MSG_ID");
        log.EVENT_ID = (String) event.get("EVENT_ID");
        log.USER_ID = (String) event.get("USER_ID");
        log.DEVICE_ID = (String) event.get("DEVICE_ID");
        log.SERVER_ID = (String) event.get("SERVER_ID");
        log.URL = (String) event.get("URL");
        log.APP_TAG = (String) event.get("APP_TAG");
        log.LOG_LEVEL = (String) event.get("LOG_LEVEL");
        log.LOG_TIME = (String) event.get("LOG_TIME");
        log.LOG_DATA = (String) event.get("LOG_DATA");
        return log;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> event = new HashMap<>();
        event.put("MSG_ID", MSG_ID);
        event.put("EVENT_ID", EVENT_ID);
        event.put("USER_ID", USER_ID);
        event.put("DEVICE_ID", DEVICE_ID);
        event.put("SERVER_ID", SERVER_ID);
        event.put("URL", URL);
        event.put("APP_TAG", APP_TAG);
        event.put("LOG_LEVEL", LOG_LEVEL);
        event.put("LOG_TIME", LOG_TIME);
        event.put("LOG_DATA", LOG_DATA);
        return event;
    }
}
