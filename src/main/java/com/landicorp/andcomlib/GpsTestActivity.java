/*
 * Screen for testing GPS by hand: four buttons, each with its own listener class, open, close,
 * start and stop GPS through one shared GpsTracker. While running is set, GpsPollThread reads
 * longitude and latitude once a second and posts the text through GpsMessageHandler, which writes
 * it to the status view. The listeners, the poll thread and onDestroy share state only through
 * running and gpsHelper, and gpsHelper is created in onCreate before any listener is attached.
 */
package com.landicorp.andcomlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import app.gps.GpsTracker;
import com.landicorp.testframe.AndComLibBaseActivity;

public class GpsTestActivity extends AndComLibBaseActivity {
	TextView statusText;
	Button openButton,closeButton,startButton,stopButton;
	GpsTracker gpsHelper;
	
	boolean running=false;
	
	/**
	 * Created while the activity is constructed, before onCreate runs.
	 */
	Handler handler=new GpsMessageHandler(this);
	
	private void initViews(){
		statusText=(TextView)findViewById(R.id.gps_textview_status);
		openButton=(Button)findViewById(R.id.open_gps_bt);
		closeButton=(Button)findViewById(R.id.close_gps_bt);
		startButton=(Button)findViewById(R.id.start_gps_bt);
		stopButton=(Button)findViewById(R.id.stop_gps_bt);
	}
	private void bindListeners(){
		openButton.setOnClickListener(new GpsOpenClickListener(this));
		closeButton.setOnClickListener(new GpsCloseClickListener(this));
		startButton.setOnClickListener(new GpsStartClickListener(this));
		stopButton.setOnClickListener(new GpsStopClickListener(this));
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gps_started);
		gpsHelper=new GpsTracker(this);
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		running=false;
	}

	class GpsPollThread extends Thread{
		@Override
		public void run() {
			// running is checked only before each sleep, so clearing it during a sleep still lets
			// one more reading be posted.
			while(running){
			try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message=new Message();
				Bundle data=new Bundle();
				data.putString("vellerel_tag_gpsTestActivity", "经度："+gpsHelper.getLongitude()+"; 纬度："+gpsHelper.getLatitude());
				message.setData(data);
				handler.sendMessage(message);
			}
		}
	}
}
