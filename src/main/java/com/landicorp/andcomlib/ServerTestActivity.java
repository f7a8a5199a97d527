/*
 * Screen that lists four service commands and shows output in a LogView. Tapping a row is handled
 * by ServerTestItemClickListener, which receives this activity. onCreate sets the layout, makes
 * the service connection, finds the views and fills the list. It then wraps the LogView in a
 * LogWriter and only after that attaches the item listener. The connection's callbacks only log
 * the connect and disconnect events.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.landicorp.testframe.LogView;
import com.landicorp.testframe.LogWriter;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ServerTestActivity extends Activity {
	
	ServerTestActivity.ServerServiceConnection serviceConnection;
	LogView logView;
	ListView caseList;
	LogWriter testCaseRunner;
	
	/**
	 * The order of the items sets the row positions the click listener receives: 0 is
	 * startService, 1 stopService, 2 bindService and 3 unBindService.
	 */
	private List<String> buildCommandList(){
		List<String> commands;
		commands = new ArrayList<String>();
		
		commands.add("startService");
		commands.add("stopService");
		commands.add("bindService");
		commands.add("unBindService");
		
		return commands;
	}
	
	private void initViews(){
		logView = (LogView)findViewById(R.id.logview_server_test_activity_showMessage);
		caseList = (ListView)findViewById(R.id.lv_server_test_activity_testCase);
		
		List<String> cases = buildCommandList();
		
		// Uses the platform's simple_expandable_list_item_1 row layout, which shows each string as
		// one text row.
		ArrayAdapter<String> caseItemAdapter = new ArrayAdapter<String>(this,
		  		android.R.layout.simple_expandable_list_item_1, 
		  		cases);		
		caseList.setAdapter(caseItemAdapter);		
	}

	private void setListeners(){
		caseList.setOnItemClickListener(new ServerTestItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_test_activity_layout);
		
		// Created before any binding, so the connection object exists whenever a bind request is
		// made with it.
		serviceConnection = new ServerTestActivity.ServerServiceConnection();
		// Must run before the LogWriter is built, because logView is only assigned inside
		// initViews. Otherwise the writer would get null.
		initViews();
		testCaseRunner = new LogWriter(logView);
		// Comes last, because caseList is only found in initViews and the listener may use
		// testCaseRunner.
		setListeners();
	}


	/**
	 * Inner, non-static class, so each instance is tied to the activity that created it.
	 */
	class ServerServiceConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger.log("vellerel_tag_andcomlib_ServerTestActivity", "onServiceConnected");	
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger.log("vellerel_tag_andcomlib_ServerTestActivity", "onServiceDisconnected");	
		}
		
	}
}
