/*
 * Video test screen built in code, not from a layout: a 300 by 300 Video_SurfaceView above Start
 * and Stop buttons in a vertical LinearLayout. Each button's listener is given this activity.
 * onDestroy calls fail on mediaStub when it is set, and nothing in this class assigns it.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.landicorp.media.MediaStub;
import com.landicorp.media.Video_SurfaceView;

public class MediaActivity extends Activity{
	Video_SurfaceView videoView;
	Button startButton,stopButton;
	boolean playing=false;
	MediaStub mediaStub;
	
	private void initUi(){
		videoView=new Video_SurfaceView(this);

        LinearLayout linear=new LinearLayout(this);
		ViewGroup.LayoutParams ll=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linear.setLayoutParams(ll);
		// Fixed 300 by 300 pixel size, while the layout and both buttons wrap their content.
		videoView.setLayoutParams(new ViewGroup.LayoutParams(300,300));
		linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(videoView);
        
        startButton=new Button(this);
        startButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        
        stopButton=new Button(this);
        startButton.setText("StartVideo");
        stopButton.setText("StopVideo");
        stopButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT));
        
        linear.addView(startButton);
        linear.addView(stopButton);
        
        // Content is set before the listeners are bound, but both buttons already exist by this
        // point, so the order does not matter.
        setContentView(linear);
        bindListeners();
	}
	
	
	private void bindListeners(){
		startButton.setOnClickListener(new MediaPlayClickListener(this));
		stopButton.setOnClickListener(new MediaStopClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mediaStub stays null unless it is assigned outside this class, and in that case the call
		// is skipped.
		if (this.mediaStub != null) {
			this.mediaStub.fail();
		}
	}

}
