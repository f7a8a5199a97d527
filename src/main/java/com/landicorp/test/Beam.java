/*
 * Activity that sends NDEF data over Android Beam and logs the text of the first record it
 * receives. onCreate gets the default NFC adapter, finishes when there is none, and otherwise
 * registers a fixed push message holding one application record. onNewIntent stores each new
 * intent so that onResume, which runs next, can pass it to processIntent when its action is
 * ACTION_NDEF_DISCOVERED. The other lifecycle overrides only log their names under the same tag.
 */
package com.landicorp.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import app.logging.Logger;

/**
 * Nfc Beam传输数据
 *
 */
public class Beam extends Activity implements NfcAdapter.CreateNdefMessageCallback{
	NfcAdapter adapter;
	BeamReceiver receiver = null;
	/**
	 * Reads the first NdefMessage from the EXTRA_NDEF_MESSAGES array and turns the payload of its
	 * first record into a String; it expects at least one message with at least one record.
	 */
	void processIntent(Intent intent){
		Logger.log("vellerel_tag_andcomlib_Beam", "processIntent");
		Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		NdefMessage msg = (NdefMessage)rawMsgs[0];
		// The String(byte[]) constructor decodes with the platform default charset, so the logged
		// text is correct only when the sender encoded it the same way.
		String value = new String(msg.getRecords()[0].getPayload());
		Logger.log("vellerel_tag_andcomlib_Beam", value+"");
	}
	abstract class BeamReceiver extends BroadcastReceiver{
	}
	/* (non-Javadoc)
	 * @see android.nfc.NfcAdapter.CreateNdefMessageCallback#createNdefMessage(android.nfc.NfcEvent)
	 */
	@Override
	public NdefMessage createNdefMessage(NfcEvent arg0) {
		Logger.log("vellerel_tag_andcomlib_Beam", "createNdefMessage...");
		String message = "Beam me up, Android!\n\n" +
		                 "Beam Time: " + System.currentTimeMillis();
        // The first record is an application record for the package named in the string, which
        // makes the receiving device open that package; the second is a URI record.
        NdefMessage msg = new NdefMessage(
        	new NdefRecord[]{  
        	NdefRecord.createApplicationRecord("com.landicorp.andcomlib"),
        	NdefRecord.createUri("http://www.baidu.com")
        });
        return msg;
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("vellerel_tag_andcomlib_Beam", "onCreate");
		adapter = NfcAdapter.getDefaultAdapter(this);
		// A null adapter means the device has no NFC; finish and return so that setNdefPushMessage
		// below is never called on null.
		if(adapter == null){
            Toast.makeText(this, "NFC is not available", Toast.LENGTH_LONG).show();
            finish();
            return;
		}
		
		String message = "Beam me up, Android!\n\n" +
		                 "Beam Time: " + System.currentTimeMillis();
		NdefMessage msg = new NdefMessage(
        	new NdefRecord[]{  
        	NdefRecord.createApplicationRecord("com.landicorp.andcomlib"),
        });
		// Registers this message to be pushed whenever this activity is in the foreground and
		// another device is in range.
		adapter.setNdefPushMessage(msg, this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("vellerel_tag_andcomlib_Beam", "onDestroy");
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	public void onNewIntent(Intent intent) {
		// onResume gets called after this to handle the intent
        Logger.log("vellerel_tag_andcomlib_Beam", "onNewIntent");
		// Replaces the stored intent so that getIntent in onResume returns the beamed intent and
		// not the one that first launched the activity.
		setIntent(intent);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("vellerel_tag_andcomlib_Beam", "onPause");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.log("vellerel_tag_andcomlib_Beam", "onRestart");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.log("vellerel_tag_andcomlib_Beam", "onResume");
        // Check to see that the Activity started due to an Android Beam
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
			// Only NDEF_DISCOVERED intents carry the message extra that processIntent reads;
			// launch intents skip it.
			processIntent(getIntent());
        }
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Logger.log("vellerel_tag_andcomlib_Beam", "onStart");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("vellerel_tag_andcomlib_Beam", "onStop");
	}

}
