package audiojack;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Binds the audio-jack stand-in to Robolectric: AudioTrack's 16-bit writes go into the jack, and
 * AudioRecord's reads come from it, taking as long as the samples last on the real and the test
 * clock, as recording does.
 */
@Implements(AudioTrack.class)
public class ShadowJackTrack extends ShadowAudioTrack {

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        AudioJack.play(data, offset, size);
        return size;
    }

    public static void bindRecorder() {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                int n = AudioJack.record(data, offset, size);
                long ms = n * 1000L / record.getSampleRate();
                try {
                    Thread.sleep(ms);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
                return n;
            }
        });
    }
}
