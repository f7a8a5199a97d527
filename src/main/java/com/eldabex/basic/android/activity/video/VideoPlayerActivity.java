/*
 * Hosts VideoFragment in the video_play_lin container and closes when the back button is tapped.
 * Through YTActivity's onCreate order, initView finds the views and attaches or reuses the
 * fragment, and setListener then wires the back button found there. The video path comes from the
 * videoPath intent extra.
 */
package com.eldabex.basic.android.activity.video;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eldabex.basic.R;
import com.eldabex.basic.android.activity.base.YTActivity;

@SuppressLint("NewApi")
public class VideoPlayerActivity extends YTActivity implements View.OnClickListener {
	private LinearLayout videoLayout; // 视频播放布局
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private VideoFragment videoFragment;
	private ImageButton backButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_player;
	}

	@Override
	protected void setListener() {
		// backButton is assigned in initView, which onCreate runs before this method.
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		videoLayout = findViewById(R.id.video_play_lin);
		backButton = findViewById(R.id.backBtn);

		fragmentManager = getFragmentManager();
		// Reuses a fragment already in the container, such as one the framework restored, so a
		// second copy is not added.
		videoFragment = (VideoFragment) fragmentManager.findFragmentById(R.id.video_play_lin);
		boolean restored = videoFragment != null;
		if (!restored) {
			videoFragment = new VideoFragment();
		}
		// The path must be set before the fragment's view is created, since its onCreateView reads
		// it. A missing extra gives null.
		videoFragment.setVideoPath(getIntent().getStringExtra("videoPath"));
		if (!restored) {
			transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.video_play_lin, videoFragment);
			transaction.commit();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v.getId() == R.id.backBtn) {
			finish();
		}
	}

}
