/*
 * Start screen listing the test screens: buildItems supplies the row labels and taps go to
 * MainItemClickListener with the row position. Key presses and lifecycle events are only logged
 * before deferring to the base class, except that onDestroy also calls dispatch on the shared
 * ModuleManager.
 */
package com.landicorp.andcomlib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.logging.Logger;
import app.module.ModuleManager;
import com.landicorp.testframe.AndComLibBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AndComLibBaseActivity {
	ListView listView;
	/**
	 * The click listener receives the row position, so adding or moving a label shifts the
	 * position of every row after it.
	 */
	private List<String> buildItems(){
		List<String> list=new ArrayList<String>();
		list.add("Local Adb");
		list.add("GPS测试");
		list.add("MMS测试");
		list.add("Dial测试");
		list.add("SD卡测试");
		list.add("U盘测试");
		list.add("蓝牙测试");
		list.add("照相测试");
		list.add("文件测试");
		list.add("多媒体测试");
		list.add("传感器测试");
		list.add("系统测试");
		list.add("FTP测试");
		list.add("Test");
		list.add("BLE");
		list.add("蓝牙连接测试");
		list.add("NFC");
		list.add("FTP");
		list.add("ServerTest");
		list.add("外场测试");
		list.add("THandlerThread");
		
		return list;
	}
	
	private void initList(){
		listView=(ListView)findViewById(R.id.mainlistView);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, this.buildItems()));
	}
	
	private void bindListener(){
		listView.setOnItemClickListener(new MainItemClickListener(this));
	}
    
	/**
	 * Overridden only to defer to the base class; no result is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("acme_tag_andcomlib_MainActivity", "onCreate");
        setContentView(R.layout.main);
        initList();
        bindListener();
        
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("acme_tag_andcomlib_MainActivity", "onDestory");
		// Runs after super.onDestroy, each time this screen is destroyed.
		ModuleManager.getInstance().dispatch();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Logs the raw key code, then returns whatever the base class decides, so this screen
		// consumes no key itself.
		Logger.log("acme_tag_andcomlib_MainActivity", "keyDown:"+keyCode);
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Logger.log("acme_tag_andcomlib_MainActivity", "keyUp:"+keyCode);
		return super.onKeyUp(keyCode, event);
	}
}
