package audiojack;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Robolectric's AudioRecord joined to the audio-jack stand-in: 16-bit reads record from the jack
 * and take as long as the samples last, on the real clock and on the test's clock, as recording
 * does. The minimum buffer holds a quarter second.
 */
@Implements(AudioRecord.class)
public class ShadowJackRecord {

    @RealObject
    private AudioRecord record;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 2 * channelCount * sampleRate / 4 : -2;
    }

    @Implementation
    protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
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
}
