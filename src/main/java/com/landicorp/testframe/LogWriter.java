package com.landicorp.testframe;

import android.os.Handler;
import android.os.Looper;

import app.logging.TestLogger;

/**
 * Writes a test's messages to the test log file and shows them in a LogView; callable from any
 * thread, the view is changed on the main thread.
 */
public class LogWriter {
	final LogView logView;
	final Handler handler = new Handler(Looper.getMainLooper());

	public LogWriter(LogView logView) {
		this.logView = logView;
	}

	/** Logs msg to the file and, when show is true, adds it as a line to the view. */
	public void append(final String msg, boolean show) {
		TestLogger.log("acme_tag_testframe_LogWriter", msg);
		if (show) {
			handler.post(new Runnable() {
				public void run() {
					logView.append(msg + "\r\n");
				}
			});
		}
	}

	/** Shows msg as a line in the view, emptying the view first when clear is true. */
	public void write(final String msg, final boolean clear) {
		TestLogger.log("acme_tag_testframe_LogWriter", msg);
		handler.post(new Runnable() {
			public void run() {
				if (clear) {
					logView.setText("");
				}
				logView.append(msg + "\r\n");
			}
		});
	}
}
