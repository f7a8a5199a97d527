/*
 * Handles the upload response for one batch and reports how long the request took. On success, the
 * batch is deleted only when STATUS is "1". Any other status, and any failure, leaves the events
 * stored so a later run sends them again.
 */
package com.eldabex.sdk.base.event;

import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.log.Logger;

import java.util.List;
import java.util.Map;

class UploadCallback extends ResponseCallback<Map> {

	final AresLogService service;
	final long startTime;
	final List events;
	
	UploadCallback(AresLogService service,long startTime,List events) {
		this.service = service;
		this.startTime = startTime;
		this.events = events;
	}

	@Override
	public void onSuccess(Map entity) {
		if (entity.containsKey("STATUS")) {
			String status = entity.get("STATUS").toString();
			// STATUS is compared as text, so a numeric 1 works only if its toString gives "1".
			if (status.equals("1")) {
				long endTime = System.currentTimeMillis();
				Logger.tag(AresLogService.TAG).log(
						"send event use time:" + (endTime - startTime),
						new Object[0]);
				EventLogHolder.getInstance().deleteEvents(events);
			}
		}
	}

	@Override
	public void onFailure(int resultCode, String body) {
		long endTime = System.currentTimeMillis();
		Logger.tag(AresLogService.TAG).log("send event use time:" + (endTime - startTime),
				new Object[0]);
		Logger.tag(AresLogService.TAG).log("" + body, new Object[0]);
	}
}
