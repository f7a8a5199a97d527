package com.landicorp.test;

import app.logging.Logger;
import util.thread.ThreadUtil;

class HeartbeatThread extends Thread{
	private static volatile HeartbeatThread current;
	final THandlerThread.ThreadHandler handler;
	HeartbeatThread(THandlerThread.ThreadHandler handler){
		this.handler = handler;
	}
	public void run() {
		super.run();
		// Loops with one-second pauses until a newer heartbeat thread starts.
		current = this;
		while(current == this){
			Logger.log("vellerel_tag_THandlerThread", "#########");
			ThreadUtil.sleep(1000);
		}
	}
}
