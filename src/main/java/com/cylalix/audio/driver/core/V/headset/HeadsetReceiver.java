/*
 * Handles headset broadcasts. It toasts the microphone state, saves the music volume and raises it
 * to the maximum on plug-in, and restores the saved volume on unplug. Because the saved volume and
 * the connected flag are kept in fields of this object, the restore works only when this same
 * instance also received the plug-in broadcast.
 */
package com.cylalix.audio.driver.core.V.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Toast;

/**
 * 处理耳机广播器
 */
public class HeadsetReceiver extends BroadcastReceiver {
	// 记录以前的音量大小
	private int savedVolume;
	// 设置最大音量
	private int maxVolume;
	// 音频管理
	private AudioManager audioManager;
	// 耳机是否插着
	private boolean headsetConnected;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.hasExtra("microphone")) {
			Toast.makeText(context,
					intent.getIntExtra("microphone", 0) == 1 ? "已检测到麦克风" : "没有检测到麦克风",
					Toast.LENGTH_LONG).show();
		}
		// 判断是耳机有还是没有
		if (intent.hasExtra("state")) {
			if (audioManager == null) {
				audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			}
			if (intent.getIntExtra("state", 0) == 0) {
				// The flag keeps an unplug that arrives with no prior plug-in from setting the
				// volume to the field's default of 0.
				if (headsetConnected) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							savedVolume, AudioManager.FLAG_SHOW_UI);
				}
				Toast.makeText(context, "headset not connected",
						Toast.LENGTH_LONG).show();
				headsetConnected = false;
			} else if (intent.getIntExtra("state", 0) == 1) {
				headsetConnected = true;
				/* 设置最大音量 */
				savedVolume = audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取媒体音量
				maxVolume = audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取最大媒体音量
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume, AudioManager.FLAG_SHOW_UI);
				Toast.makeText(context, "headset connected", Toast.LENGTH_LONG)
						.show();
			}

		}
	}
}
