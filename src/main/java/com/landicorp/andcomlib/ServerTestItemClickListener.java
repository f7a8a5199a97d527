/*
 * Maps list taps to MyTestServer service control. Position 0 starts the service, 1 stops it, 2
 * binds it through the activity's serviceConnection, and 3 unbinds that same connection. Other
 * positions do nothing.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landicorp.server.test.MyTestServer;

class ServerTestItemClickListener implements AdapterView.OnItemClickListener
{
	final ServerTestActivity activity;

	ServerTestItemClickListener(com.landicorp.andcomlib.ServerTestActivity activity)
	{
	    this.activity = activity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
	    switch (paramInt)
	    {
	      default:
	        return;
	      case 0:
	        this.activity.startService(new Intent(this.activity, MyTestServer.class));
	        return;
	      case 1:
	        this.activity.stopService(new Intent(this.activity, MyTestServer.class));
	        return;
	      case 2:
	        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone brings
	        // it up.
	        this.activity.bindService(new Intent(this.activity, MyTestServer.class), this.activity.serviceConnection, Context.BIND_AUTO_CREATE);
	        return;
	      // This case has no statements, so control leaves the switch and reaches the unbind
	      // block.
	      case 3:
	    }

	    // Only position 3 gets here; unbinding a service that is not bound throws and is ignored
	    try
	    {
	        Activity localActivity = this.activity;

	        localActivity.unbindService(this.activity.serviceConnection);

	        return;
	    }
	    catch (Exception localException) {}
	}
}
