/*
 * Activity that shows a list of test names and runs work on a background HandlerThread. onCreate
 * starts the thread, binds a ThreadHandler to its Looper and sends it one message carrying an age
 * and a name. On the worker thread the handler opens a TCP connection, starts a HeartbeatThread
 * and logs the two values. List clicks go to ThreadItemClickListener, which calls quitThread for
 * the first item to stop the worker's looper.
 */
package com.landicorp.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.logging.Logger;
import com.landicorp.andcomlib.TestServerSetting;
import app.network.TcpClient;

import java.util.ArrayList;
import java.util.List;

public class THandlerThread extends Activity{
	HandlerThread handlerThread;
	ListView listView ;
	ThreadHandler workerHandler;
	/**
	 * Stops the worker's looper; it relies on onCreate having already set handlerThread.
	 */
	final void quitThread(){
		handlerThread.quit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Logger.log("vellerel_tag_THandlerThread", "onCreate");
		setContentView(R.layout.imageview);
		listView = (ListView)findViewById(R.id.top_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,     
	               android.R.layout.simple_expandable_list_item_1,buildMenuItems());  
		listView.setAdapter(adapter); 
		Logger.log("vellerel_tag_THandlerThread", "Activity-->"+Thread.currentThread().getId());
		
		handlerThread = new HandlerThread("handler_thread");
		// The thread must be started before getLooper, which blocks until the thread has prepared
		// its Looper.
		handlerThread.start();
		// Messages for workerHandler are handled on handler_thread, not on the UI thread.
		workerHandler = new ThreadHandler(handlerThread.getLooper());
		
		// obtainMessage sets workerHandler as the target, so sendToTarget puts the message on the
		// worker's queue.
		Message msg = workerHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("age", 20);
		bundle.putString("name", "Jhon");
		msg.setData(bundle);
		msg.sendToTarget();
		
		listView.setOnItemClickListener(new ThreadItemClickListener(this));
	}
	/**
	 * Builds 20 labels; each item's position is the value ThreadItemClickListener switches on, so
	 * reordering them changes which item quits the thread.
	 */
	private List<String> buildMenuItems(){
		List<String> menuItems = new ArrayList<String>(); 
		menuItems.add("GPS测试");  
		menuItems.add("MMS测试");  
		menuItems.add("Dial测试");  
		menuItems.add("SD卡测试");  
		menuItems.add("U盘测试");  
		menuItems.add("蓝牙测试");  
		menuItems.add("照相测试");  
		menuItems.add("文件测试");  
		menuItems.add("多媒体测试");  
		menuItems.add("传感器测试");  
		menuItems.add("系统测试");  
		menuItems.add("FTP测试");  
		menuItems.add("Test");  
		menuItems.add("BLE");  
		menuItems.add("蓝牙连接测试");  
		menuItems.add("NFC");  
		menuItems.add("FTP");  
		menuItems.add("ServerTest");  
		menuItems.add("外场测试");  
		menuItems.add("THandlerThread");
		return menuItems;
	}
	class ThreadHandler extends Handler{

		public ThreadHandler(Looper looper) {
			super(looper);
		}

		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			// getData returns the bundle set in onCreate; a message without one would give age 0
			// and a null name.
			Bundle bundle = msg.getData();
			int age = bundle.getInt("age");
			String name = bundle.getString("name");
			//网络连接
			TcpClient tcpClient = new TcpClient();
			// Runs on the worker thread, so the connection attempt does not block the UI thread;
			// the host comes from TestServerSetting with this activity as context.
			tcpClient.connectSocket(TestServerSetting.host(THandlerThread.this, "203.0.113.10"), 5000, 10000);
			//后台线程循环打印日志
			new HeartbeatThread(this).start();
			
			// Logged only after connectSocket returns and the heartbeat thread has started.
			Logger.log("vellerel_tag_THandlerThread", "age is "+age+", name is"+name);
		}
	}
}
