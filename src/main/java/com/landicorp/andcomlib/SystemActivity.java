/*
 * System settings test screen. onCreate logs a system report, creates SystemInfo and a
 * WakeManager, finds the result box and nine buttons, and then gives each button its own click
 * listener built with this activity. Listeners and other threads report back through logMessage,
 * which writes to the log and sends the text as a Message to messageHandler.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

public class SystemActivity extends Activity
{
	EditText systemResultView;
	com.landicorp.system.SystemInfo systemInfo;
	Button getSystemInfoButton;
	Button enableKeyguardButton;
	Button disableKeyguardButton;
	Button getScrOffTimeoutButton;
	Button setScrOffTimeoutButton;
	Button setAlarmTimeButton;
	Button cancelAlarmButton;
	Button goSleepButton;
	Button releaseWakeLockButton;
	/**
	 * Obtained from the WakeManager.create factory with this activity, not through a constructor.
	 */
	com.landicorp.system.WakeManager systemManager;

	/**
	 * Created when the activity instance is constructed, before onCreate runs.
	 */
	Handler messageHandler = new SystemLogHandler(SystemActivity.this);

	private void initViews(){
		systemResultView = (EditText)findViewById(R.id.systemResultView);
		getSystemInfoButton = (Button)findViewById(R.id.getSystemInfo);
		enableKeyguardButton = (Button)findViewById(R.id.enableKeyguard);
		disableKeyguardButton = (Button)findViewById(R.id.disableKeyguard);
		// Two buttons are looked up in the reverse order of their fields; the order has no effect
		// because each lookup is independent.
		setScrOffTimeoutButton = (Button)findViewById(R.id.setScrOffTimeout);
		getScrOffTimeoutButton = (Button)findViewById(R.id.getScrOffTimeout);

		setAlarmTimeButton = (Button)findViewById(R.id.setAlarmTime);
		cancelAlarmButton = (Button)findViewById(R.id.cancelAlarm);
		goSleepButton = (Button)findViewById(R.id.goSleep);
		releaseWakeLockButton = (Button)findViewById(R.id.releaseWakeLock);
	}

	private void setListeners(){
		getSystemInfoButton.setOnClickListener(new SystemInfoClickListener(SystemActivity.this));
		// Buttons and listeners are paired by this code, not by name: enableKeyguard runs
		// DriverInstallClickListener, disableKeyguard ScreenUnlockClickListener, setScrOffTimeout
		// SleepDialogClickListener and getScrOffTimeout SleepNowClickListener.
		enableKeyguardButton.setOnClickListener(new DriverInstallClickListener(SystemActivity.this));
		disableKeyguardButton.setOnClickListener(new ScreenUnlockClickListener(SystemActivity.this));
		setScrOffTimeoutButton.setOnClickListener(new SleepDialogClickListener(SystemActivity.this));
		getScrOffTimeoutButton.setOnClickListener(new SleepNowClickListener(SystemActivity.this));

		setAlarmTimeButton.setOnClickListener(new AlarmDialogClickListener(SystemActivity.this));
		cancelAlarmButton.setOnClickListener(new CancelAlarmClickListener(SystemActivity.this));
		goSleepButton.setOnClickListener(new ScreenSleepDialogClickListener(SystemActivity.this));
		releaseWakeLockButton.setOnClickListener(new SystemScreenLockClickListener(SystemActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_layout);

		// The system report text is logged once, before the views are set up.
		Log.i("vellerel_tag_andcomlib_systemActivity", com.landicorp.system.SystemReport.getText());

		systemInfo = new com.landicorp.system.SystemInfo();
		systemManager = com.landicorp.system.WakeManager.create(this);
		// initViews must come before setListeners; the buttons are null until it runs, and setting
		// a listener on them would throw.
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Writes msg to the log at once and then queues it for messageHandler, so the handler deals
	 * with it on its own looper thread.
	 */
	public void logMessage(String msg){
		Log.i("vellerel_tag_andcomlib_systemActivity",msg);

		Message message = new Message();
	    Bundle b =new Bundle();

	    // The bundle key is the same string as the log tag; whatever reads the message must use
	    // this exact key.
	    b.putString("vellerel_tag_andcomlib_systemActivity", msg);
	    message.setData(b);

	    messageHandler.sendMessage(message);
	}
}
