package audiojack;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's AudioTrack joined to the audio-jack stand-in: 16-bit samples that the phone
 * plays go into the jack, to the plugged device.
 */
@Implements(AudioTrack.class)
public class ShadowJackTrack extends ShadowAudioTrack {

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        AudioJack.play(data, offset, size);
        return size;
    }
}
