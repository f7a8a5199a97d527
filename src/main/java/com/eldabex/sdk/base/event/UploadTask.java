package com.eldabex.sdk.base.event;

import com.eldabex.sdk.base.db.support.EventFlusher;
import com.eldabex.sdk.base.log.Logger;
import com.eldabex.sdk.base.util.DeviceUtil;

import java.util.TimerTask;

/**
 * Timer job that flushes EventFlusher, checks the network, then calls uploadLogs(true). When there
 * is no network the run ends and the logs stay stored for the next run.
 */
class UploadTask extends TimerTask{
	
	final AresLogService service;
	
	UploadTask(AresLogService service){
		this.service = service;
	}

	@Override
	public void run() {
		try {
			EventFlusher.getInstance().flush();
			EventFlusher.getInstance().flush();
			// 若手机无网络状态下无法向服务器发送日志。
			if(!DeviceUtil.isNetworkAvailable(service.getApplicationContext())){
				Logger.tag(AresLogService.TAG).log("无网络",new Object[0]);
				return;
			}
			
			service.uploadLogs(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
