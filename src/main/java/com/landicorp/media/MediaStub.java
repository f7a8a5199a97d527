/*
 * Holds one method whose only effect is to throw a NullPointerException.
 */
package com.landicorp.media;

public class MediaStub {
	public void fail()
	{
		throw new NullPointerException();
	}

}
