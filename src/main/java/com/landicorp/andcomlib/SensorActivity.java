/*
 * Screen whose whole content is a SensorTest view sized to the screen width and height from
 * SystemInfo. No layout resource is used. The handler field is created together with the activity
 * instance.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.landicorp.sensor.SensorTest;
import com.landicorp.system.SystemInfo;

public class SensorActivity extends Activity {
  TextView sensorText;
  SensorTest sensorTest;
  Handler messageHandler = new SensorMessageHandler(SensorActivity.this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sensorTest = new SensorTest(this, SystemInfo.getScreenWidth(this), SystemInfo.getScreenHeight(this));
    setContentView(sensorTest);
  }
}
