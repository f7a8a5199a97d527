/*
 * Static entry points for recording events. An event is recorded only when a user id is set, and
 * any failure is logged under appTag rather than thrown.
 */
package com.eldabex.sdk.base.event;

import android.content.Context;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.StringUtils;

public class EventReporter {

	public static void report(Context context,String eventId,
			String url,String appTag,String logData,String level) {
		if (StringUtils.isNotEmpty(AppConfig.Identity.userId)){
			try {
				EventLogHolder.getInstance().logEvent(eventId,
						url, appTag, logData,level);
			} catch (Exception e) {
				Logger.tag(appTag).error(e, e.getMessage());
			}
		}
	}
	
	public static void logBasic(Context context,String eventId,
			String url,String appTag,String logData){
		report(context, eventId, url, appTag, logData, EventConfig.LogLevel.EVENT_1.toString());
	}
	
	public static void log(Context context,String eventId,
			String url,String appTag,String logData){
		// With the default logLevel of "3", only events written through this method pass the level
		// filter that uploadLogs applies to oversize batches.
		report(context, eventId, url, appTag, logData, EventConfig.LogLevel.EVENT_3.toString());
	}
}
