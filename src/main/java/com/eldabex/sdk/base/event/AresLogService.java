/*
 * Sends stored event logs to the server from an Android service. Starting the service puts
 * UploadTask on a Timer, and that task calls uploadLogs(true). Destroying the service calls
 * uploadLogs(false) once and then stops the timer. uploadLogs picks a batch from EventLogHolder,
 * posts it as JSON, and passes the batch to UploadCallback, which deletes it from the store only
 * when the server accepts it.
 */
package com.eldabex.sdk.base.event;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.log.Logger;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AresLogService extends Service {
	static String TAG = "AresLogService";
	private final IBinder binder=new LogBinder(this);

    private Timer timer = new Timer();

    private TimerTask uploadTask = new UploadTask(this);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        try {
            // The first run comes 2000 ms after start, then one every 60*10*1000 = 600000 ms (ten
            // minutes). Timer.schedule throws if the task is already scheduled, so a repeated
            // start ends in the catch and the existing schedule keeps running.
            timer.schedule(uploadTask, 2000, 60 * 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    @Override
	public void onDestroy() {
        // With usingTimer false the minimum-batch wait is skipped, so whatever is stored gets one
        // more send before the timer stops.
        uploadLogs(false);
        uploadTask.cancel();
        timer.cancel();
        super.onDestroy();
	}

    final void uploadLogs(boolean usingTimer) {
        List<Map> logs = EventLogHolder.getInstance().loadEvents();
        int total = logs.size();
        if (total == 0) {
            Logger.tag(TAG).log("没有日志可上传",new Object[0]);
            return;
        }
        List<Map> filterLogs = new ArrayList<Map>();
        List<Map> readyToDelete = new ArrayList<Map>();
        // Above maxBatchSize, entries are scanned until 2000 match EventConfig.logLevel, and every
        // scanned entry goes into readyToDelete. For example, with 2500 entries at level "3" the
        // loop breaks at i = 2000 and 500 are left for a later run.
        if (logs.size() > EventConfig.maxBatchSize) {
            for (int i = 0; i < logs.size(); i++) {
                if (filterLogs.size() != EventConfig.maxBatchSize) {
                    Map log = logs.get(i);
                    readyToDelete.add(log);
                    if (log.get("LOG_LEVEL").toString().equals(EventConfig.logLevel))
                        filterLogs.add(log);
                } else {
                    break;
                }
            }
        } else {
            // At or below maxBatchSize the whole list is sent with no level filter, but a timer
            // run waits until minBatchSize (200) entries exist.
            if (!usingTimer || logs.size() >= EventConfig.minBatchSize) {
                filterLogs.addAll(logs);
                readyToDelete.addAll(logs);
            } else {
                return;
            }
        }

		Map<String, Object> params=new HashMap<String, Object>();
		Gson helper=new Gson();
		String logList=helper.toJson(filterLogs);
		params.put("logList", logList);
		final long startTime = System.currentTimeMillis();

		String path=EventConfig.uploadUrl;
		Request r = Request.create(getApplicationContext(), Map.class);
		r.setUrl(path);
		r.setParams(params);
		r.acceptGzip();
		r.post(new UploadCallback(this,startTime,readyToDelete));
	}
}
