/*
 * Bundles what AudioUtils needs to build one AudioTrack and one AudioRecord: mono 16-bit PCM on
 * the music stream and from the microphone.
 */
package bellezo.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;

public class AudioConfig {
	int streamType = AudioManager.STREAM_MUSIC;
	int sampleRate = 44100;
	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	int trackMode = AudioTrack.MODE_STREAM;
	/**
	 * Stays 0 until createAudioTrack or createAudioRecord stores the size it computed.
	 */
	int trackBufferSize = 0;
	int recordSampleRate = 44100;
	int recordChannelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	int recordAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	int audioSource = MediaRecorder.AudioSource.MIC;
	int recordBufferSize = 0;

	/**
	 * Playback and recording share the given rate.
	 */
	public AudioConfig(int samplerate) {
		this.sampleRate = samplerate;
		this.recordSampleRate = samplerate;
	}
}
