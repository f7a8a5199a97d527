/*
 * Raw-data callback given to takePicture; it ignores the data, so only the JPEG callback produces
 * output.
 */
package com.landicorp.camera;

class EmptyPictureCallback implements android.hardware.Camera.PictureCallback{
	final Camera owner;

	EmptyPictureCallback(Camera owner) {
		this.owner = owner;
	}

	@Override
	public void onPictureTaken(byte[] data, android.hardware.Camera camera) {

	}
}
