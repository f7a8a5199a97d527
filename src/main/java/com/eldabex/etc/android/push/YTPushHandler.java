/*
 * Handler kept by a YTPushService; handleMessage only calls the base Handler version, which takes
 * no action on messages.
 */
package com.eldabex.etc.android.push;

import android.os.Handler;
import android.os.Message;

class YTPushHandler extends Handler
{
  final YTPushService service;
  
  YTPushHandler(YTPushService service)
  {
    this.service = service;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
  }
}
