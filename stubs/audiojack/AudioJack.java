package audiojack;

/**
 * Stand-in for the phone's headset jack with an audio card reader plugged in (no reader can be
 * had here). What the phone plays into the jack goes to the plugged device; what the phone
 * records from the jack is the device's answer, and silence once it has nothing to say or when
 * nothing is plugged. Under Robolectric the test binds AudioTrack's writes and AudioRecord's reads
 * to {@link #play} and {@link #record}.
 */
public class AudioJack {

    /** A device on the jack: it hears the phone's samples and speaks samples back. */
    public interface Device {
        void hear(short[] samples, int offset, int length);

        /** Writes up to length samples of its answer at offset; returns how many it wrote. */
        int speak(short[] samples, int offset, int length);
    }

    private static Device device = null;

    public static synchronized void plug(Device d) {
        device = d;
    }

    public static synchronized void unplug() {
        device = null;
    }

    public static void play(short[] samples, int offset, int length) {
        Device d = device;
        if (d != null) {
            d.hear(samples, offset, length);
        }
    }

    /** Fills length samples: the device's answer first, the rest silence. */
    public static int record(short[] samples, int offset, int length) {
        java.util.Arrays.fill(samples, offset, offset + length, (short) 0);
        Device d = device;
        if (d != null) {
            d.speak(samples, offset, length);
        }
        return length;
    }
}
