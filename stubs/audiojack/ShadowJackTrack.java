package audiojack;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack joined to the audio-jack stand-in: 16-bit samples that the phone
 * plays go into the jack, to the plugged device; a blocking write lasts as long as its samples
 * play.
 */
@Implements(AudioTrack.class)
public class ShadowJackTrack extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        AudioJack.play(data, offset, size);
        if (blocking) {
            try {
                Thread.sleep(size * 1000L / track.getSampleRate());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size;
    }
}
