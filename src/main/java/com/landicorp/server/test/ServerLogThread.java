/*
 * Logs a rising count about once a second for the given MyTestServer until that server's destroyed
 * flag becomes true.
 */
package com.landicorp.server.test;

import app.logging.Logger;

class ServerLogThread extends Thread {
	final MyTestServer server;

	ServerLogThread(MyTestServer server) {
		this.server = server;
	}

	@Override
	public void run() {

		super.run();
		int time = 0;
		// Clearing the flag here means this thread runs until the next onDestroy, even if an
		// earlier one already set it.
		server.destroyed = false;
		while (!server.destroyed) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			time++;

			Logger.verbose("acme_tag_andcomlib_MyTestServer", "########" + time + "#########");
		}

	}

}
