package com.landicorp.testframe;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.logging.ResultLogWriter;
import com.landicorp.andcomlib.R;

import java.util.LinkedHashMap;

/**
 * A test case screen: shows the case name, runs init() then runTest() on a worker thread, shows
 * each showLog line, and at the end writes getReport() to the case's result file and shows it.
 * Leaving the screen calls stopTest().
 */
public abstract class LandiTestView extends Activity {
	TextView caseNameView;
	LogWriter logWriter;

	public abstract void init();

	public abstract void runTest();

	public abstract void stopTest();

	public abstract String getTestName();

	public abstract LinkedHashMap<String, LinkedHashMap<String, String>> getReport();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_view_layout);
		caseNameView = (TextView) findViewById(R.id.tv_testView_caseName);
		caseNameView.setText(getTestName());
		logWriter = new LogWriter((LogView) findViewById(R.id.tv_testView_showMessage));
		init();
		new Thread() {
			public void run() {
				runTest();
				LinkedHashMap<String, LinkedHashMap<String, String>> report = getReport();
				ResultLogWriter.writeResults(getTestName(), report, false);
				showLog(getTestName() + " 结果: " + report, true);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTest();
	}

	/** Logs msg to the test log file and, when show is true, shows it on the screen. */
	public void showLog(String msg, boolean show) {
		logWriter.append(msg, show);
	}
}
