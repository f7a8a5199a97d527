/*
 * Runs a repeated download, install, uninstall and upload cycle for a test APK on the device and
 * records how often each step succeeds. onCreate builds the FileLoader and the local directory and
 * APK paths that every step uses, so the steps only work once it has run. Each step updates its
 * own success or error counter. runFlow resets the counters, repeats the cycle, writes the ratios
 * through ResultLogWriter and uploads the result log. Package installs and removals go through
 * execShell, which passes commands to a root shell. Option menu item 1 starts an AdbPThread.
 */
package com.landicorp.andcomlib;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.file.FileUtil;
import app.logging.LogDirs;
import app.logging.Logger;
import app.logging.ResultLogWriter;
import device.sdcard.SdCardPath;
import com.landicorp.fileload.FileLoader;
import com.landicorp.system.SystemInfo;
import com.landicorp.testframe.AndComLibBaseActivity;
import com.landicorp.testframe.LogView;
import com.landicorp.testframe.LogWriter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LocalAdbTest extends AndComLibBaseActivity {
	ListView listView;
	LogView logView;
	LogWriter logWriter;
	
	FileUtil fileUtil=new FileUtil();
	
	String localDir;
	SdCardPath pathUtil=new SdCardPath();
	
	FileLoader fileLoader;
	
	String apkPath;
	String targetPackage="com.example.targetapp";
	
	/**
	 * onDestroy sets this back to true.
	 */
	boolean idle=true;
	
	/**
	 * Per-step tallies: runFlow zeroes them before its loop, each step method adds one to its
	 * success or error counter, and reportResults turns each pair into a ratio.
	 */
	int downloadErrors=0;
	int downloadSuccess=0;
	int uploadErrors=0;
	int uploadSuccess=0;
	int installSuccess=0;
	int installErrors=0;
	int uninstallSuccess=0;
	int uninstallErrors=0;
	
	/**
	 * The labels appear in this order in the list, so moving one changes the click position it
	 * sits at.
	 */
	private List<String> listItems(){
		List<String> list=new ArrayList<String>();
		list.add("整体测试");
		list.add("单项:下载");
		list.add("单项:安装");
		list.add("单项:卸载");
		list.add("单项:上传");
		list.add("运行");
		list.add("调试");
		return list;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adb_app);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initViews();
		bindListeners();
		
		// Every download and upload goes through this loader on port 8989 with a 5000 timeout, so
		// it has to exist before any flow step runs.
		fileLoader=new FileLoader(TestServerSetting.host(this, "192.168.55.100"), 8989, "test", "test");
		 // No separator is added here, so the SD card path must end in a slash; for example
		 // "/sdcard/" gives "/sdcard/LocalAdbTest" and "/sdcard/LocalAdbTest/debug.apk".
		 localDir=pathUtil.getSdCardPath()+"LocalAdbTest";
		 apkPath=localDir+"/debug.apk";
		
		 // A failure only shows a warning, and the activity still starts with paths that point to
		 // a directory that does not exist.
		 if(!fileUtil.makeDirs(localDir)){//make dirs failed
			 Toast.makeText(LocalAdbTest.this, "创建本地文件失败,不要进行测试", Toast.LENGTH_LONG).show();
		 }
	}
	
	 private void initViews(){
		 listView=(ListView)findViewById(R.id.adb_results_list);
		 listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, this.listItems()));

		 logView=(LogView)findViewById(R.id.logfilePanel);
		 logWriter=new LogWriter(logView);
	 }
	 private void bindListeners(){
		listView.setOnItemClickListener(new LocalAdbItemClickListener(this)); 
	 }
	public void logMessage(String msg,boolean show){
		logWriter.append(msg, show);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		idle=true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id=menuItem.getItemId();
		// Id 1 matches the single item added in onCreateOptionsMenu.
		if(id==1){
			AdbPThread uploadThread=new AdbPThread(this);
			uploadThread.start();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "上传测试结果").setIcon(android.R.drawable.ic_delete);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Starts su, writes the command to its standard input and closes that input, so su runs the
	 * command and then stops reading. Only standard output is collected. Exceptions are printed
	 * and swallowed, so the caller gets whatever was read, or "" if su could not start.
	 */
	public static String execShell(String cmd){
		Logger.log("acme_tag_andcomlib_BluetoothTransTest", "------cmd:"+cmd);  
		    String result = "";  
		    try {  
		        Process p = Runtime.getRuntime().exec("/system/bin/su");  
		        DataOutputStream dataOutputStream = new DataOutputStream(p.getOutputStream());
		        dataOutputStream.writeBytes(cmd);  
		        dataOutputStream.flush();  
		        dataOutputStream.close();  
		        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));  
		        String line;  
		        try {  
		            while((line=reader.readLine())!=null){  
		                // Lines are joined with no separator, so a single output line such as
		                // "Success" still compares equal to "success" in the install and uninstall
		                // checks.
		                result+=line;
		                Logger.log("acme_tag_andcomlib_BluetoothTransTest", "#####Msg:"+line);
		            }  
		        } catch (IOException e) {  
		        e.printStackTrace();  
		        }
		    } catch (Exception e) {  
		        e.printStackTrace();  
		    }
		    
		    Logger.log("acme_tag_andcomlib_BluetoothTransTest", "-----------------------------------------");
		    return result;
	}
	
	final void launchTestApp(){
		String activityName="com.landicorp.landicomtest/com.landicorp.landicomtest.MyActivity";
        String activityAction="android.intent.action.MAIN"; 
        String activityCategory="android.intent.category.LAUNCHER"; 
        String cmd="am start -n \""+activityName+"\" -a "+activityAction +" -c "+activityCategory;
		
        execShell(cmd);
	}
	
	final void downloadApk(){
		// A return of 0 means success; any other code is counted as an error and logged.
		int ret =this.fileLoader.downloadFile(apkPath, "/"+"LocalAdbTest"+"/debug.apk", 5000);
		if(ret==0)
		{	
			downloadSuccess++;
			logMessage("downLoadFile success:"+downloadSuccess, true);
		}else{
			downloadErrors++;
			logMessage("downLoadFile error.ret:"+ret+";errorTime:"+downloadErrors, true);
		}
	}
	final void installApk(){
		String installResult=execShell("pm install -r "+apkPath);
		// The whole output must equal "success", ignoring case; any extra output counts the
		// install as an error.
		if(installResult.equalsIgnoreCase("success"))
		{
			installSuccess++;
			logMessage("pmInstall success:"+installSuccess, true);
		}else{
			installErrors++;
			logMessage("pmInstall error:"+installErrors, true);
		}
	}
	final void uninstallApp(){
		String uninstallResult=execShell("pm uninstall "+targetPackage);
		if(uninstallResult.equalsIgnoreCase("success"))
		{
			uninstallSuccess++;
			logMessage("pmUninstall success:"+uninstallSuccess, true);
		}else{
			uninstallErrors++;
			logMessage("pmUninstall error:"+uninstallErrors,true);
		}
	}
	final void uploadFile(){
		// Uploads the whole local directory, including the downloaded APK, into a remote folder
		// named after this device's id.
		int ret= this.fileLoader.uploadDirectory(localDir, "/"+"LocalAdbTest"+"/"+SystemInfo.getDeviceId(), 5000);
		if(ret==0){
			uploadSuccess++;
			logMessage("upLoadPath success:"+uploadSuccess, true);
		}else{
		    uploadErrors++;
			logMessage("upLoadPath error.ret:"+ret+";errorTime:"+uploadErrors,true);
		}
	}
	
	final void uploadResult(){
		//将结果文件传到ftp以便于查看
		logMessage("测试结果上传中，请稍等...", true);
		// Sends the result log into the same per-device remote folder as uploadFile; on failure
		// the user can resend it through option menu item 1.
		int xmlUploadRet=this.fileLoader.uploadFile(LogDirs.getLogDir()+File.separator+"case_LocalAdbTest_result_log.txt", "/"+"LocalAdbTest"+"/"+SystemInfo.getDeviceId()+"/case_LocalAdbTest_result_log.txt", 5000);
		if(xmlUploadRet==0){
			logMessage("成功上传测试结果", true);
		}else{
			logMessage("测试结果未上传，请通过Menu重新上传", true);
		}
	}
	
	/**
	 * Runs on the calling thread and blocks until all 20 rounds finish. A failed step does not
	 * skip the later steps of its round, so each counter pair always adds up to 20.
	 */
	final void runFlow(){
		downloadSuccess=0;
		downloadErrors=0;
		uploadErrors=0;
		uploadSuccess=0;
		installSuccess=0;
		installErrors=0;
		uninstallSuccess=0;
		uninstallErrors=0;
		for(int i=0;i<20;i++){
			logMessage("流程测试,第:"+(i+1)+"次", true);
			this.downloadApk();
			this.installApk();
			this.uninstallApp();
			this.uploadFile();
		}
		this.reportResults();
		uploadResult();
	}
	private void reportResults(){
		LinkedHashMap<String,LinkedHashMap<String,String>> rLinkedHashMap=new LinkedHashMap<String,LinkedHashMap<String,String>>();
		LinkedHashMap<String,String> value=new LinkedHashMap<String,String>();
		
		// A pair with 18 successes and 2 errors gives 1800/20 = 90.0. A total of zero is mapped to
		// 0, because float division would give NaN there.
		float ftp_download_percent=(downloadSuccess+downloadErrors==0)?0:((float)downloadSuccess*100)/(downloadSuccess+downloadErrors);
		float ftp_upload_percent=(uploadSuccess+uploadErrors==0)?0:((float)uploadSuccess*100)/(uploadSuccess+uploadErrors);
		float install_percent=(installSuccess+installErrors==0)?0:((float)installSuccess*100)/(installSuccess+installErrors);
		float uninstall_percent=(uninstallSuccess+uninstallErrors==0)?0:((float)uninstallSuccess*100)/(uninstallSuccess+uninstallErrors);
		
		// The entry reads like "18/20=90.0": successes, total attempts, then the percentage.
		value.put("FtpDown", downloadSuccess+"/"+(downloadErrors+downloadSuccess)+"="+ftp_download_percent);
		value.put("FtpUp", uploadSuccess+"/"+(uploadErrors+uploadSuccess)+"="+ftp_upload_percent);
		value.put("Install", installSuccess+"/"+(installErrors+installSuccess)+"="+install_percent);
		value.put("Uninstall", uninstallSuccess+"/"+(uninstallErrors+uninstallSuccess)+"="+uninstall_percent);

		rLinkedHashMap.put("LocalAdb", value);
		ResultLogWriter.writeResults("LocalAdbTest", rLinkedHashMap,false);
	}
}
