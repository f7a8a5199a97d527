/*
 * Shows the dial test layout and holds no state or listeners of its own.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;

public class DialTestActivity extends Activity {
	protected void onCreate(Bundle _bundle)
	{
		super.onCreate(_bundle);
		setContentView(R.layout.activity_dial);
	}
}
