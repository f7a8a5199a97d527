/*
 * Manual FTP test screen. onCreate binds the buttons and the log view, then gives the connect,
 * disconnect, login, logout and upload buttons a listener each. Each listener starts a worker
 * thread that calls the shared FtpClient with this activity's host, port, credentials or local
 * file path. Workers report back only through appendLog, which wraps the text in a Message for
 * LogHandler, so only the handler touches the EditText. The spare button is bound but gets no
 * listener.
 */
package com.landicorp.fileload;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.landicorp.andcomlib.TestServerSetting;

public class FtpSimpleTestActivity extends Activity {

	FtpClient ftpClient;
	Button connectButton;
	Button disconnectButton;
	Button loginButton;
	Button logoutButton;
	Button uploadButton;
	Button spareButton;
	EditText logView;
	Handler messageHandler = new LogHandler(this);

	// TODO 本地文件的路径 指定一个文件进行测试
	String localFilePath = "/mnt/sdcard/tt.exe";
	String host = "172.21.88.19";
	int port = 8989; 

	String userName = "readCharacteristicNotification";
	String password = "your_password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileload_main_activity);
		ftpClient = new FtpClient(true);
		// host is set from TestServerSetting.host, with the default as fallback argument, before
		// any listener can read it.
		host = TestServerSetting.host(this, host);

		bindViews();
		// Listeners are attached only after bindViews, since they are set on the bound buttons.
		setListeners();
	}

	private void bindViews() {
		connectButton = (Button) findViewById(R.id.bt_fileload_connect);
		disconnectButton = (Button) findViewById(R.id.bt_fileload_disconnect);
		loginButton = (Button) findViewById(R.id.bt_fileload_login);
		logoutButton = (Button) findViewById(R.id.bt_fileload_logout);
		uploadButton = (Button) findViewById(R.id.bt_fileload_upload);
		spareButton = (Button) findViewById(R.id.bt_fileload_spare);
		logView = (EditText) findViewById(R.id.et_fileload_log);
	}

	private void setListeners() {
		connectButton.setOnClickListener(new ConnectClickListener(this));
		disconnectButton.setOnClickListener(new DisconnectClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		logoutButton.setOnClickListener(new LogoutClickListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
	}

	public void appendLog(String log) {
		Message mess = new Message();
		Bundle bundle = new Bundle();
		// This key must match the one LogHandler reads, or the handler gets no text.
		bundle.putString("vellerel_tag_test_andcomlib_FtpSimpleTestActivity", log);
		mess.setData(bundle);
		messageHandler.sendMessage(mess);
	}
}
