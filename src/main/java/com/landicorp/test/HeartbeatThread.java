package com.landicorp.test;

import app.logging.Logger;
import util.thread.ThreadUtil;

class HeartbeatThread extends Thread{
	final THandlerThread.ThreadHandler handler;
	HeartbeatThread(THandlerThread.ThreadHandler handler){
		this.handler = handler;
	}
	public void run() {
		super.run();
		// Loops forever with one-second pauses; nothing ends this thread once started.
		while(true){
			Logger.log("vellerel_tag_THandlerThread", "#########");
			ThreadUtil.sleep(1000);
		}
	}
}
