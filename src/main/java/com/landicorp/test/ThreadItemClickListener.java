/*
 * Click listener for the THandlerThread list: a tap on position 0 quits the owner's handler
 * thread, and a tap on any other position does nothing.
 */
package com.landicorp.test;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThreadItemClickListener implements AdapterView.OnItemClickListener{
	final THandlerThread owner;
	Class targetClass ;
	Intent intent;
	ThreadItemClickListener(THandlerThread thread){
		this.owner = thread;
		intent = new Intent();
	}
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Cleared on every click; the switch below does not set it again in either path.
		targetClass = null;
		switch(position){
			// Position 0 is the first label from buildMenuItems.
			case 0:
				owner.quitThread();
				break;
		}
	}
	
}
