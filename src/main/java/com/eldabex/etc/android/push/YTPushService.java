/*
 * Unbound service that, on each start request, posts an empty message with what set to 0 to its
 * YTPushHandler, delivered after 60000 milliseconds.
 */
package com.eldabex.etc.android.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class YTPushService extends Service
{
  private final int interval = 60000;
  private Handler handler = new YTPushHandler(this);
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // Returning null means clients cannot bind; the service runs only through start requests.
    return null;
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Each start call queues another delayed message, so repeated starts stack several pending
    // ones.
    this.handler.sendEmptyMessageDelayed(0, 60000L);
    return super.onStartCommand(intent, flags, startId);
  }
}
