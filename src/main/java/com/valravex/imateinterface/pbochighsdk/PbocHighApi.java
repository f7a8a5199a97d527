/*
 * Loads the native pbochighapi library on class load; each instance sets card reader type 0.
 */
package com.valravex.imateinterface.pbochighsdk;

public class PbocHighApi
{

	public PbocHighApi()
	{
		vHxPbocHighSetCardReaderType(0);
	}

	public native void vHxPbocHighSetCardReaderType(int i);
	
	static
	{
		System.loadLibrary("pbochighapi");
	}

}
