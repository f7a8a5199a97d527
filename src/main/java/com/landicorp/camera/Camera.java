/*
 * SurfaceView that drives android.hardware.Camera and can sit inside its own Dialog. Calls go in
 * this order: construct, openCamera, startPreview, takePicture, stopPreview, releaseCamera.
 * takePicture blocks, polling every 50 ms, until PictureTakenCallback has set saver and that saver
 * reports finished. The saver thread writes the image under picSavePath and restarts the preview.
 * The saver, lastBitmap and autoSave fields are shared with the callback classes in this package.
 */
package com.landicorp.camera;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import app.file.FileUtil;
import app.logging.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Camera extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Set to the external storage root with a trailing separator when storage is mounted;
	 * otherwise it stays null unless setPicSavePath is used.
	 */
	private String picSavePath = null;
	private String picSavePathBackup = null;
	private MediaRecorder mediaRecorder = null;
	Bitmap lastBitmap = null;
	private Dialog dialog = null;
	private SurfaceHolder surfaceHolder = null;
	FileUtil storage;
	/**
	 * When false, the callback marks the saver finished without starting it, so only lastBitmap
	 * holds the picture. setAutoSave leaves this value unchanged.
	 */
	boolean autoSave = true;
	private android.hardware.Camera.PictureCallback jpegCallback;
	PictureSaver saver;
	/**
	 * showPlace stays 0 unless a dialog is built or setShowPlace is called, and only
	 * SHOW_IN_DIALOG makes startPreview and stopPreview show and dismiss the dialog.
	 */
	public final char SHOW_IN_DIALOG = 1;
	public final char SHOW_IN_VIEW = 2;
	private int width, height;
	private android.hardware.Camera camera = null;
	private char showPlace;

	/**
	 * Passing true builds the dialog and adds this view to it, so the view then has a parent. A
	 * null Boolean throws NullPointerException on unboxing.
	 */
	public Camera(Context context, Boolean isShowInDialog, int width, int height) {
		super(context);
		this.height = height;
		this.width = width;
		this.storage = new FileUtil();
		jpegCallback = new PictureTakenCallback(this);
		initSurface(context);
		if (isShowInDialog) {
			setupDialog(context);
			showPlace = SHOW_IN_DIALOG;
		}
	}

	private String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator;
	}

	/**
	 * Returns the supported picture formats as ImageFormat constants, not sizes.
	 */
	private List<Integer> getSupportedPictureSize() {
		android.hardware.Camera.Parameters localParameters = camera
				.getParameters();
		return localParameters.getSupportedPictureFormats();
	}

	public void takePicture() {
		// Cleared first so the loop below cannot end on the finished flag of a previous picture.
		// The camera must be open, because with no takePicture call nothing sets saver and the
		// loop keeps waiting.
		saver = null;
		if (camera instanceof android.hardware.Camera) {
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
		}

		// wait until the picture has been handled
		while (true) {
			// With autoSave, finished turns true after the file is written and the preview
			// restarted; otherwise the callback sets it at once.
			if (saver != null && saver.finished) {
				break;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public int getNumberOfCameras() {
		return android.hardware.Camera.getNumberOfCameras();
	}

	android.hardware.Camera.ShutterCallback shutterCallback = new ShutterCallbackImpl(this);
	android.hardware.Camera.PictureCallback rawCallback = new EmptyPictureCallback(this);

	public void setPicSavePath(String picSavePath) {
		this.picSavePath = picSavePath;
	}

	public void setShowPlace(char showPlace) {
		this.showPlace = showPlace;
	}

	private void setupDialog(Context context) {
		dialog = new Dialog(context);
		LinearLayout lay = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lay.setLayoutParams(lp);
		lay.addView(this);
		dialog.setContentView(lay);
	}

	public void startPreview() {
		if (dialog != null && showPlace == SHOW_IN_DIALOG) {
			dialog.show();
		}

		// getParameters runs before the null check further down, so openCamera must have succeeded
		// first.
		android.hardware.Camera.Parameters localParameters = camera
				.getParameters();
		localParameters.setPreviewFrameRate(5);
		localParameters.setPictureFormat(ImageFormat.JPEG);
		localParameters.set("jpeg-quality", 100);
		// Null if no supported size is strictly smaller within 1000 px, and then the default
		// preview size is kept.
		android.hardware.Camera.Size size = getOptimalPreviewSize(width, height);
		if (size != null) {
			localParameters.setPreviewSize(size.width, size.height);
		}
		localParameters.setFocusMode("auto");
		// The picture size is fixed at 320x240 whatever sizes the camera supports, and torch flash
		// is requested.
		localParameters.setPictureSize(320, 240);
		localParameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(localParameters);
		// A failed setPreviewDisplay is only printed, and the preview is still started.
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (camera != null) {
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (dialog != null && showPlace == SHOW_IN_DIALOG) {
			dialog.dismiss();
		}
		if (camera != null) {
			camera.stopPreview();
		}
	}

	private void initSurface(Context context) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			picSavePath = getSDCardPath();
			picSavePathBackup = getSDCardPath();
		}
	}

	/**
	 * Opens camera id 0 and reports whether a reference came back.
	 */
	public boolean openCamera() {
		camera = android.hardware.Camera.open(0);
		if (camera != null) {
			return true;
		} else {
			return false;
		}

	}

	public void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Picks the supported preview size whose dimension on the narrower side is strictly below the
	 * request and closest to it. For example, with width 480 and height 800 and supported widths
	 * 640, 352 and 320: 640 gives -160 and is skipped, 352 gives 128 and is taken, and 320 gives
	 * 160, which is not below 128.
	 */
	private android.hardware.Camera.Size getOptimalPreviewSize(int width, int height) {
		android.hardware.Camera.Size localSize1 = null;
		android.hardware.Camera.Parameters localParameters = camera.getParameters();
		List<android.hardware.Camera.Size> localList = localParameters
				.getSupportedPreviewSizes();
		// Starts at 1000, so only sizes less than 1000 px below the request can win. Each new pick
		// lowers this bound, and on a tie the earlier size is kept.
		int targetValue = 1000;
		// 挑选出来一个间距最小的作为预览大小
		boolean 调整宽度 = true;
		// Equal width and height count as portrait, so widths are compared.
		if (width <= height) {
			// 竖屏，宽度较小
			调整宽度 = true;
		} else {
			// 横屏，高度较小
			调整宽度 = false;
		}

		for (android.hardware.Camera.Size localSize2 : localList) {
			if (调整宽度) {
				int detald = width - localSize2.width;
				// A difference of zero or less is skipped, so an exact or larger size is never
				// chosen.
				if ((0 >= detald) || (detald >= targetValue)) {
					continue;
				}
				targetValue = detald;
				localSize1 = localSize2;
			} else {
				int detald = height - localSize2.height;
				if ((0 >= detald) || (detald >= targetValue)) {
					continue;
				}
				targetValue = detald;
				localSize1 = localSize2;
			}
		}

		return localSize1;
	}

	public void setAutoSave(boolean autoSave) {
	}

	/**
	 * The preview display is attached in startPreview, so these surface callbacks do nothing.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder paramSurfaceHolder,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
	}

	/**
	 * Worker that writes one bitmap as a JPEG file. The finished flag is what takePicture polls.
	 */
	class PictureSaver extends Thread {
		private Bitmap bitmap;
		boolean finished = false;

		public PictureSaver(Bitmap bitmap) {
			super();
			this.bitmap = bitmap;
		}

		@Override
		public void run() {
			if (!storage.fileExists(picSavePath)) {
				storage.makeDirs(picSavePath);
			}
			// The file name is the time to the second, and "hh" gives the hour on a 12-hour clock.
			String picPath = picSavePath
					+ DateFormat.format("yyyyMMddhhmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
			File f = new File(picPath);
			try {
				Logger.info("vellerel_tag_andcomlib_Camera", "create camera "
						+ f.getAbsolutePath() + " :" + f.createNewFile());
				FileOutputStream fos = new FileOutputStream(f);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// The decoded camera JPEG is encoded again here at quality 50, whatever
				// jpeg-quality was set for the camera.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
				bos.flush();
				bos.close();
			} catch (java.io.IOException ioe) {
				Logger.error("Camera Log", "Save Pic Failed" + ioe.getMessage());
			} finally {
				// Runs even when saving fails, so the preview restarts after each capture.
				camera.startPreview();
				Camera.this.postInvalidate();
			}
			finished = true;
		}

	}
}
