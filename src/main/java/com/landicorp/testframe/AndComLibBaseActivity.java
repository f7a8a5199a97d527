package com.landicorp.testframe;

import android.app.Activity;

/**
 * Base of the test app's own screens (the list, GPS, BLE and local ADB tests).
 */
public class AndComLibBaseActivity extends Activity {
}
