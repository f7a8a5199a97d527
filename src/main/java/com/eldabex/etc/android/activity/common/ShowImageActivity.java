/*
 * Full-screen image viewer whose layout is built in code from the url extra: a label with the URL
 * and, on top of it, a gray ScalableImageView filling the screen. Touches reaching the activity go
 * to a GestureDetector; double taps are handled by ShowImageDoubleTapListener, which cycles the
 * shared scale field and pushes it into the image view.
 */
package com.eldabex.etc.android.activity.common;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.etc.android.activity.base.BaseActivity;

public class ShowImageActivity extends BaseActivity implements
        GestureDetector.OnGestureListener {
    private static final String TAG = ShowImageActivity.class.getSimpleName();
    ScalableImageView imageView = null;
    private GestureDetector gestureDetector = null;
    /**
     * Current zoom factor, read and changed by ShowImageDoubleTapListener; it only takes the
     * values 1, 2, 4 and 8.
     */
    double scale = 1.0;

    @Override
    protected int getLayoutId() {
        // No layout resource; the content view is set in onCreate.
        return 0;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        // The intent must carry extras with a url string; without extras getExtras() returns null
        // and this line throws.
        String path = getIntent().getExtras().getString("url");
        android.util.Log.d(TAG, path);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        RelativeLayout relative = new RelativeLayout(this);
        relative.setLayoutParams(layoutparams);
        relative.setGravity(Gravity.CENTER);

        TextView view = new TextView(this);
        view.setText("url:" + path);
        relative.addView(view);

        imageView = new ScalableImageView(this, path);
        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageViewLayoutParams);
        imageView.setBackgroundColor(Color.GRAY);
        // Added after the label and matching the parent in size, the image view covers the label.
        relative.addView(imageView);

        setContentView(relative);
        // This activity serves as the OnGestureListener; its callbacks below all return false or
        // do nothing.
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new ShowImageDoubleTapListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch the activity receives is passed to the detector, whose result is returned.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }

}
