/*
 * Maps each tap on the test menu to a new worker thread that acts on the activity.
 */
package com.landicorp.bluetooth.test;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothTransTest activity;

	MenuItemClickListener(BluetoothTransTest activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow getMenuItems: 0 connect, 1 disconnect, 2 send, 3 receive, 4
		// send&receive, 5 bond. Any other position does nothing. Each tap starts a new thread, so
		// repeated taps can run at the same time on the same sockets.
		switch (position) {
		case 0:
			new ConnectThread(this).start();
			break;
		case 1:
			new DisconnectThread(this).start();
			break;
		case 2:
			new SendThread(this).start();
			break;
		case 3:
			new ReceiveThread(this).start();
			break;
		case 4:
			new SendReceiveThread(this).start();
			break;
		case 5:
			new BondThread(this).start();
			break;
		}

	}
}
