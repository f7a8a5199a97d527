/*
 * Decodes the camera's JPEG bytes into owner.lastBitmap and creates a PictureSaver for it. With
 * autoSave it starts the saver thread, which sets finished after writing; otherwise it sets
 * finished at once so takePicture stops waiting.
 */
package com.landicorp.camera;

import android.graphics.BitmapFactory;

class PictureTakenCallback implements android.hardware.Camera.PictureCallback{
	final Camera owner;
	PictureTakenCallback(Camera owner){
		this.owner = owner;
	}
	
	@Override
	public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        owner.lastBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);  
        owner.saver = owner.new PictureSaver(owner.lastBitmap);
        if (owner.autoSave) {
        	owner.saver.finished = false;
        	owner.saver.start();
		} else {
			owner.saver.finished  = true;
		}
	}
}
