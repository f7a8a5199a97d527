/*
 * Click handler tied to a TestActivity; onClick is empty, so clicks have no effect.
 */
package com.landicorp.andcomlib;

import android.view.View;

class TestEmptyClickListener implements View.OnClickListener
{
	final TestActivity activity;

	TestEmptyClickListener (com.landicorp.andcomlib.TestActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView) {}
}
