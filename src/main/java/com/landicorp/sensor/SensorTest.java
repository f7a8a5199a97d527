/*
 * Draws a live sensor dashboard: a ball moved by the accelerometer, a gray dial with two needles
 * turned by the orientation and magnetic readings, and a text line for each sensor value. When the
 * surface is created, it draws one frame, registers this view as listener for five sensor types
 * and starts a render thread that redraws roughly every 50 ms while running is true.
 * onSensorChanged writes the shared float fields that the render thread reads without locking.
 * Destroying the surface clears running and unregisters the listener.
 */
package com.landicorp.sensor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SensorTest extends SurfaceView implements SurfaceHolder.Callback, Runnable,
		SensorEventListener {
	final int r1 = 0;
	final int r2 = 0;
	Paint bluePaint = null;
	Paint redPaint=null;
	Paint greenPaint=null;
	Paint grayPaint=null;
	Paint yellowPaint=null;
	SurfaceHolder holder = null;
	Canvas canvas = null;
	boolean running = false;
	int width=0;
	int height=0;
	/**
	 * Ball radius, also the margin that keeps the ball inside the view.
	 */
	int radius=0;
	int dialRadius=0;
	SensorManager sensorManager = null;
	Sensor accelerometer = null;
	Sensor orientationSensor=null;
	Sensor magneticSensor=null;
	Sensor lightSensor=null;
	Sensor proximitySensor=null;
	float ballX = 0;
	float ballY = 0;
	float accelerometerX = 0;
	float accelerometerY = 0;
	float accelerometerZ = 0;
	float orientationX=0;
	float orientationY=0;
	float orientationZ=0;
	float magneticX=0;
	float magneticY=0;
	float magneticZ=0;
	float lightValue=0;
	float proximityValue=0;

	public SensorTest(Context context, int width, int height) {
		super(context);
		this.width=width;
		this.height=height;
		// Example: width 600 and height 1000 give radius 20 and dialRadius 200, a third of the
		// shorter side.
		this.radius=width/30;
		if(width>height)
		{
			dialRadius=height/3;
		}else
		{
			dialRadius=width/3;
		}
		// Ball starts at the centre; integer division rounds odd sizes down.
		ballX = this.width / 2;
		ballY = this.height / 2;
		setFocusable(true);
		setFocusableInTouchMode(true);
		holder = getHolder();
		holder.addCallback(this);
		bluePaint = new Paint();
		bluePaint.setColor(Color.BLUE);
		yellowPaint=new Paint();
		yellowPaint.setColor(Color.YELLOW);
		grayPaint=new Paint();
		grayPaint.setColor(Color.GRAY);
		greenPaint=new Paint();
		greenPaint.setColor(Color.GREEN);
		redPaint=new Paint();
		redPaint.setColor(Color.RED);
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);

	}

	private void drawScene() {
		// Filling the whole view first erases the previous frame, since a locked canvas may still
		// hold older content.
		this.canvas.drawRect(0, 0, width, height, yellowPaint);
		// The dial sits in the top-right corner, its centre dialRadius in from the right and top
		// edges.
		this.canvas.drawCircle(width-dialRadius,dialRadius, dialRadius, grayPaint);
		this.canvas.save();
		// Rotations are about the dial centre and add up. The green needle turns by -orientationX,
		// and the red by -orientationX - magneticX + 180. For example, orientationX 90 and
		// magneticX 30 turn the red needle 60 degrees. restore keeps the rotation off the ball and
		// text.
		this.canvas.rotate(-orientationX,width-dialRadius,dialRadius);
		// Each needle is drawn straight up from the centre to the top edge, so only its rotation
		// sets its direction.
		this.canvas.drawLine(width-dialRadius, dialRadius, width-dialRadius, 0, greenPaint);
		this.canvas.rotate(-magneticX+180,width-dialRadius,dialRadius);
		this.canvas.drawLine(width-dialRadius, dialRadius, width-dialRadius, 0, redPaint);
		this.canvas.restore();
		this.canvas.drawCircle(ballX, ballY, radius, bluePaint);
		// Text baselines start at y=20 and step 20 px per line.
		this.canvas.drawText("AccelerometerX:" + accelerometerX, 0, 20,
				bluePaint);
		this.canvas.drawText("AccelerometerY:" + accelerometerY, 0, 40,
				bluePaint);
		this.canvas.drawText("AccelerometerZ:" + accelerometerZ, 0, 60,
				bluePaint);
		this.canvas.drawText("OrientationX:" + orientationX, 0, 80,
				greenPaint);
		this.canvas.drawText("OrientationY:" + orientationY, 0, 100,
				greenPaint);
		this.canvas.drawText("OrientationZ:" + orientationZ, 0, 120,
				greenPaint);
		this.canvas.drawText("MagneticX:" + magneticX, 0, 140,
				redPaint);
		this.canvas.drawText("MagneticY:" + magneticY, 0, 160,
				redPaint);
		this.canvas.drawText("MagneticZ:" + magneticZ, 0, 180,
				redPaint);
		this.canvas.drawText("Proximity:" + proximityValue, 0, 200,
				bluePaint);
		this.canvas.drawText("Light::" + lightValue, 0, 220,
				greenPaint);

	}

	private void registerAccelerometer() {
		accelerometer = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Every registration shares this view as listener, so onSensorChanged must dispatch on the
		// sensor type.
		sensorManager.registerListener(this, accelerometer,
				SensorManager.SENSOR_DELAY_GAME);

	}
	private void registerLight() {
		lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensorManager.registerListener(this, lightSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
	private void registerMagnetic() {
		magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensorManager.registerListener(this, magneticSensor,
				SensorManager.SENSOR_DELAY_GAME);

	}
	private void registerOrientation() {
		orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensorManager.registerListener(this, orientationSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
	private void registerProximity() {
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_GAME);
	}
	public void registerAllSensors() {

		registerAccelerometer();
		registerOrientation();
		registerMagnetic();
		registerMagnetic();
		registerLight();
		registerProximity();
	}

	/**
	 * The running check keeps repeated calls from starting a second render thread.
	 */
	public void startLoop() {
		if (!running) {
			running = true;
			Thread t = new Thread(this);
			t.start();
		}
	}

	public void stopLoop() {
		// Clearing running ends the render loop at its next check; stopLoop does not wait for the
		// thread to finish.
		running = false;
		if (sensorManager != null)
			sensorManager.unregisterListener(this);

	}
	public void unregisterSensors() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Draws one frame straight away, then starts sensor updates and the render thread that
		// keeps redrawing.
		canvas = this.holder.lockCanvas();
		drawScene();
		this.holder.unlockCanvasAndPost(canvas);
		registerAllSensors();
		startLoop();



	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopLoop();
		unregisterSensors();

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent arg0) {
		// values[0..2] are the x, y and z axes. The ball moves 2 px per unit each event, with x
		// inverted; for example, accelerometerX 3 moves it 6 px left and accelerometerY 3 moves it
		// 6 px down.
		if (arg0.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerX = arg0.values[0];
			accelerometerY = arg0.values[1];
			accelerometerZ = arg0.values[2];
			ballX -= accelerometerX*2;
			ballY += accelerometerY*2;
			// Clamping keeps the whole ball visible: its centre stays between radius and width -
			// radius, or height - radius vertically.
			if (ballX < radius)
				ballX = radius;
			else if (ballX > width - radius)
				ballX = width - radius;
			if (ballY <radius)
				ballY = radius;
			else if (ballY > height - radius)
				ballY = height - radius;
			}
		// Separate ifs are used, but each event matches only one branch, since a sensor has a
		// single type.
		if (arg0.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			orientationX=arg0.values[0];
			orientationY=arg0.values[1];
			orientationZ=arg0.values[2];
		}
		if(arg0.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
		{
			magneticX=arg0.values[0];
			magneticY=arg0.values[1];
			magneticZ=arg0.values[2];
		}
		
		// Proximity and light are read from values[0] only.
		if(arg0.sensor.getType()==Sensor.TYPE_PROXIMITY)
		{
			proximityValue=arg0.values[0];
		}
		if(arg0.sensor.getType()==Sensor.TYPE_LIGHT)
		{
			lightValue=arg0.values[0];
		}
	}

	@Override
	public void run() {
		long endTime;
		// Each pass draws a frame, then waits until more than 50 ms have passed since the frame
		// began, which holds the rate near 20 frames per second.
		while (running) {
			endTime = System.currentTimeMillis();

			// lockCanvas returns null while the surface is not valid; that frame is then skipped.
			synchronized (holder) {
				// canvas is the shared field that drawScene draws into, so it must be set before
				// drawScene runs.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					drawScene();
					holder.unlockCanvasAndPost(canvas);
				}
			}

			int diffTime = (int) (System.currentTimeMillis() - endTime);

			// busy-wait until at least 50 ms have passed since the frame started
			while (diffTime <= 50) {

				diffTime = (int) (System.currentTimeMillis() - endTime);

				// yield only hints the scheduler; the loop keeps polling the clock rather than
				// sleeping.
				Thread.yield();
			}
		}

	}

}
