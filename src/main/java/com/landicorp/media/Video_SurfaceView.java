/*
 * Plays a video from a path or URL onto this surface through one lazily created MediaPlayer.
 * startVideo creates the player if none exists and hands it to playVideo, which resets and
 * reconfigures it on every call. stopVideo stops the player if it is playing, releases it and
 * drops the reference, so the next start builds a fresh one. The surface callbacks are empty.
 */
package com.landicorp.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import app.logging.Logger;

public class Video_SurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	
	private MediaPlayer mediaPlayer;
	Context context;
	private SurfaceHolder holder;
	
	public Video_SurfaceView(Context context) {

		super(context);
		this.context = context;
		this.holder = getHolder();
		// Push-buffer type is the surface type MediaPlayer needs on older Android versions; newer
		// versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
		
	}
	private boolean playVideo(String url,boolean loop) {
		
		// reset returns the player to idle so a new data source can be set even if one was already
		// loaded; mediaPlayer must be non-null here, which startVideo ensures.
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDisplay(this.holder);
		try {
			mediaPlayer.setDataSource(url);
			// prepare blocks the calling thread until the source is ready; a failure in
			// setDataSource, prepare or start is caught below and reported as false.
			mediaPlayer.prepare();
			
			mediaPlayer.start();
			mediaPlayer.setLooping(loop);
			
			Logger.verbose("acme_tag_andcomlib_Video","##########startVideo success#########");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.verbose("acme_tag_andcomlib_Video","##########startVideo error#########");
			return false;
			
		}
		
	}
	public boolean startVideo(final String url,boolean loop) {
		
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			
		}

		return playVideo(url,loop);
		
		
		
	}

	public void stopVideo() {
		
		if (mediaPlayer != null) {
			
			if (mediaPlayer.isPlaying()){
				Logger.verbose("acme_tag_andcomlib_Video","##########stop Video############");
				mediaPlayer.stop();
			}
			else
			{
				Logger.verbose("acme_tag_andcomlib_Video","##########video is no playing############");
			}
			Logger.verbose("acme_tag_andcomlib_Video","##########release video############");
			// Nulling the field after release makes the next startVideo create a new player, since
			// a released MediaPlayer cannot be reused.
			mediaPlayer.release();
			mediaPlayer = null;
			
		}
		
		else
			Logger.verbose("acme_tag_andcomlib_Video","#############no mediaPlayer#########################");

	}

	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		
	}

}
