/*
 * Shutter callback passed to takePicture; onShutter does nothing.
 */
package com.landicorp.camera;

/**
 * 空回调
 */
class ShutterCallbackImpl implements android.hardware.Camera.ShutterCallback{
	final Camera owner;
	ShutterCallbackImpl(Camera owner){
		this.owner = owner;
	}
	@Override
	public void onShutter() {
	}
}
