/*
 * Activity that pushes a timestamped NDEF record with a custom MIME type over Android Beam and
 * shows a toast when the push completes. onCreate registers this object as both the
 * message-creation and push-complete callback, but only when an adapter exists and is enabled.
 * createNdefMessage builds a new message on each beam, and onNdefPushComplete sends message code 1
 * to a BeamActivityHandler, which shows the toast. Incoming beams are read in onResume from the
 * intent that onNewIntent stored.
 */
package com.landicorp.test;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.logging.Logger;

import java.nio.charset.Charset;

/**
 * Nfc Beam传输数据
 *
 */
public class BeamActivity extends Activity implements  NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback{
	NfcAdapter adapter;
	/**
	 * Created with the activity, so the handler is bound to the activity's thread; the
	 * push-complete callback sends its message here, and the toast is shown on that thread rather
	 * than the callback's.
	 */
	private final Handler handler = new BeamActivityHandler(this);
	/*
	 * 读取Beam传输的数据
	 */
	void processIntent(Intent intent){
		Logger.log("vellerel_tag_andcomlib", "processIntent");
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		NdefMessage msg = (NdefMessage)rawMsgs[0];
		String value = new String(msg.getRecords()[0].getPayload());
		Logger.log("vellerel_tag_andcomlib", value);
	}
	
	/* (non-Javadoc)
	 * @see android.nfc.NfcAdapter.CreateNdefMessageCallback#createNdefMessage(android.nfc.NfcEvent)
	 */
	@Override
	public NdefMessage createNdefMessage(NfcEvent arg0) {
		Logger.log("vellerel_tag_andcomlib", "createNdefMessage");
		Time time = new Time();
		time.setToNow();
		// The "nn" is two literal letters, so at 14:05:09 the text is "Beam me up!nnBeam Time:
		// 14:05:09".
		String text = ("Beam me up!" + "nn"+"Beam Time: " + time.format("%H:%M:%S"));
		NdefMessage msg = new NdefMessage(
				new NdefRecord[]{createMimeRecord("application/com.example.android.beam", text.getBytes())});
		return msg;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = NfcAdapter.getDefaultAdapter(this);
		// A missing adapter is only logged; the null check below then skips all registration.
		if(adapter == null){
            Logger.log("vellerel_tag_andcomlib", "NFC is not available on this device.");
		}
		
		if(adapter != null){
	        // When NFC is turned off, return before registering callbacks, so this activity never
	        // beams.
	        if(false==adapter.isEnabled()){
	            Logger.log("vellerel_tag_andcomlib", "请在系统设置中先启用NFC功能！");
	            return;
	        }
	        
	        Toast.makeText(this, "启动NFC注册成功...", Toast.LENGTH_SHORT).show();
	        adapter.setNdefPushMessageCallback(this, this);
	        adapter.setOnNdefPushCompleteCallback(this, this);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Neither branch adds menu items; with an adapter it returns true directly, and without
		// one it defers to the base class.
		if (adapter == null) {
			return super.onCreateOptionsMenu(menu);
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.nfc.NfcAdapter.OnNdefPushCompleteCallback#onNdefPushComplete(android.nfc.NfcEvent)
	 */
	@Override
	public void onNdefPushComplete(NfcEvent arg0) {
		Logger.log("vellerel_tag_andcomlib", "onNdefPushComplete");
		// Code 1 is the only value BeamActivityHandler.handleMessage acts on; any other code would
		// be ignored.
		handler.obtainMessage(1).sendToTarget();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
        Logger.log("vellerel_tag_andcomlib", "onNewIntent");
		// onResume gets called after this to handle the intent
		setIntent(intent);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Item id 0 opens the system NFC sharing settings screen by its action string; any
			// other id goes to the base class.
			case 0: {
				Intent intent = new Intent("android.settings.NFCSHARING_SETTINGS");
				startActivity(intent);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Toast.makeText(this, "等待接受action信息...", Toast.LENGTH_SHORT).show();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			processIntent(getIntent());
        }
	}

	/**
	 * Creates a custom MIME type encapsulated in an NDEF record
	 *
	 * @param mimeType
	 */
	public NdefRecord createMimeRecord(String mimeType, byte[] payload) {
		// The MIME type is encoded as US-ASCII; the record is built with an empty id and the
		// caller's payload as given.
		byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
		NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0], payload);
		return mimeRecord;
	}
}
