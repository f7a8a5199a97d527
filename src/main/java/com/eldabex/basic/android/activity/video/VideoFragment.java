/*
 * Plays one video file in a VideoView, with a cover image that is hidden while playing and shown
 * while paused or finished. The path must be set before onCreateView, which inflates the layout,
 * routes taps on the cover and control area to togglePlay, loads the path and starts playback at
 * 0. The package-private playing flag and coverImage are shared with CompletionListener, which
 * resets them when playback ends.
 */
package com.eldabex.basic.android.activity.video;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.eldabex.basic.R;

@SuppressLint("NewApi")
public class VideoFragment extends Fragment {

    private VideoView videoView;
    private Context context;
    private String videoPath;
    ImageView coverImage; // 视频封面
    private LinearLayout controlLayout;
    // 判断是否正在播放
    boolean playing = false;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_video_player, container, false);
		videoView = view.findViewById(R.id.video_view);
		coverImage = view.findViewById(R.id.video_image);
		controlLayout = view.findViewById(R.id.video_lina);
		coverImage.setOnClickListener(clickListener);
		controlLayout.setOnClickListener(clickListener);
		videoView.setVideoPath(videoPath);
		startPlayback(0);
		return view;
	}

    // 点击事件监听
    private View.OnClickListener clickListener = new ControlClickListener(this);

	@Override public void onResume() {
		super.onResume();
	}

    /**
     * 设置视频文件路径
     *
     * @param videoPath
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * 开始播放视频
     *
     * @param startPos
     */
    public void startPlayback(int startPos) {
        videoView.start();
        videoView.seekTo(startPos);
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        // playing starts as false, so this call sets it to true and hides the cover, matching the
        // playback just started.
        togglePlay();
    }

    /**
     * 判断视频状态，控制播放
     * playing：判断视频是否正在播放
     */
    public void togglePlay() {
        // Example: the first tap after startPlayback sees true, pauses and shows the cover; the
        // next tap resumes.
        if (playing) {
            playing = false;
            videoView.pause();
            coverImage.setVisibility(View.VISIBLE);
        } else {
            playing = true;
            videoView.start();
            coverImage.setVisibility(View.INVISIBLE);
        }
    }
}
