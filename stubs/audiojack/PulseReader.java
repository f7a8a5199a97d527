package audiojack;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an audio-jack card reader speaking the pulse protocol of the bellezo SDK (the
 * device can't be had). It demodulates what the phone plays: square half-cells, a preamble of
 * alternating halves, a flat cell and a 0 bit as sync before every group of up to four bytes, bits
 * least significant first (a 1 keeps the level across the cell boundary, a 0 flips it), three flat
 * cells as end. The frame is the command and its CRC-16. A frame holding one 1 bit asks for the
 * last answer again. It answers in the same half-cell length with: preamble, the same sync and
 * bit cells, and as stop three halves against the last level and one back.
 */
public class PulseReader implements AudioJack.Device {

    private static final int LEVEL = 16000;

    private static final int THRESHOLD = 4000;

    private final CardReader reader = new CardReader();

    private final List<short[]> heard = new ArrayList<short[]>();

    private short[] answer = new short[0];

    private int answerPos = 0;

    private byte[] lastFrame = null;

    private int halfCell = 3;

    private boolean garbled = false;

    private int commands = 0;

    /** From now on every answer has one bit turned over, as on a noisy line. */
    public synchronized void garble(boolean on) {
        garbled = on;
    }

    /** Number of frames the reader has heard, resend requests included. */
    public synchronized int commandsHeard() {
        return commands;
    }

    @Override
    public synchronized void hear(short[] samples, int offset, int length) {
        short[] copy = new short[length];
        System.arraycopy(samples, offset, copy, 0, length);
        heard.add(copy);
        int total = 0;
        for (short[] part : heard) {
            total += part.length;
        }
        short[] all = new short[total];
        int pos = 0;
        for (short[] part : heard) {
            System.arraycopy(part, 0, all, pos, part.length);
            pos += part.length;
        }
        List<Integer> bits = new ArrayList<Integer>();
        if (demodulate(all, bits)) {
            heard.clear();
            commands++;
            onFrame(bits);
        }
    }

    @Override
    public synchronized int speak(short[] samples, int offset, int length) {
        int n = Math.min(length, answer.length - answerPos);
        System.arraycopy(answer, answerPos, samples, offset, n);
        answerPos += n;
        return n;
    }

    private void onFrame(List<Integer> bits) {
        if (bits.size() == 1 && bits.get(0) == 1) {
            if (lastFrame != null) {
                send(lastFrame);
            }
            return;
        }
        byte[] frame = new byte[bits.size() / 8];
        for (int i = 0; i < frame.length * 8; i++) {
            frame[i / 8] |= bits.get(i) << (i % 8);
        }
        int len = frame.length - 2;
        if (len < 1 || crc(frame, len) != (((frame[len] & 0xFF) << 8) | (frame[len + 1] & 0xFF))) {
            return; // a broken command gets no answer
        }
        byte[] cmd = new byte[len];
        System.arraycopy(frame, 0, cmd, 0, len);
        byte[] data = reader.answer(cmd);
        lastFrame = new byte[data.length + 2];
        System.arraycopy(data, 0, lastFrame, 0, data.length);
        int crc = crc(data, data.length);
        lastFrame[data.length] = (byte) (crc >> 8);
        lastFrame[data.length + 1] = (byte) crc;
        send(lastFrame);
    }

    private void send(byte[] frame) {
        byte[] bytes = frame.clone();
        if (garbled) {
            bytes[0] ^= 0x10;
        }
        answer = modulate(bytes);
        answerPos = 0;
    }

    /**
     * Finds one whole frame in the samples heard so far and puts its bits in order; false while
     * no end cells have come.
     */
    private boolean demodulate(short[] samples, List<Integer> bits) {
        // runs of one level, silence as level 0
        List<int[]> runs = new ArrayList<int[]>();
        for (short s : samples) {
            int level = s > THRESHOLD ? 1 : s < -THRESHOLD ? -1 : 0;
            if (!runs.isEmpty() && runs.get(runs.size() - 1)[0] == level) {
                runs.get(runs.size() - 1)[1]++;
            } else {
                runs.add(new int[] {level, 1});
            }
        }
        // the half-cell length is the commonest run, which the preamble makes it
        int[] counts = new int[64];
        for (int[] run : runs) {
            if (run[0] != 0 && run[1] < counts.length) {
                counts[run[1]]++;
            }
        }
        int h = 1;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[h]) {
                h = i;
            }
        }
        List<Integer> halves = new ArrayList<Integer>();
        for (int[] run : runs) {
            for (int i = Math.max(1, (run[1] + h / 2) / h); i > 0; i--) {
                halves.add(run[0]);
            }
        }
        // the first flat cell after the preamble is the sync
        int i = 1;
        while (i + 1 < halves.size() && (halves.get(i) == 0 || !halves.get(i).equals(halves.get(i + 1))
                || halves.get(i).equals(halves.get(i - 1)))) {
            i++;
        }
        for (i += 4; i + 1 < halves.size(); i += 2) {
            int first = halves.get(i);
            int second = halves.get(i + 1);
            if (first == 0 || second == 0) {
                return false;
            }
            if (first == second) {
                if (i + 3 < halves.size() && halves.get(i + 2).equals(halves.get(i + 3))) {
                    halfCell = h;
                    return true; // end cells
                }
                i += 2; // sync: a flat cell and a 0 bit
                continue;
            }
            bits.add(first == halves.get(i - 1) ? 1 : 0);
        }
        return false;
    }

    private short[] modulate(byte[] frame) {
        List<Integer> halves = new ArrayList<Integer>();
        for (int i = 0; i < 128; i++) {
            halves.add(i % 2 == 0 ? -1 : 1);
        }
        int last = 1;
        for (int i = 0; i < frame.length; i++) {
            if (i % 4 == 0) {
                last = addCell(halves, -last, -last);
                last = addCell(halves, -last, last);
            }
            for (int b = 0; b < 8; b++) {
                last = ((frame[i] >> b) & 1) == 1 ? addCell(halves, last, -last) : addCell(halves, -last, last);
            }
        }
        addCell(halves, -last, -last);
        last = addCell(halves, -last, last);
        for (int i = 0; i < 16; i++) {
            last = addCell(halves, -last, last);
        }
        short[] wave = new short[(halves.size() + 16) * halfCell];
        for (int i = 0; i < halves.size(); i++) {
            for (int j = 0; j < halfCell; j++) {
                wave[i * halfCell + j] = (short) (halves.get(i) * LEVEL);
            }
        }
        return wave;
    }

    private static int addCell(List<Integer> halves, int first, int second) {
        halves.add(first);
        halves.add(second);
        return second;
    }

    /** CRC-16/CCITT, start 0xFFFF, as the protocol checks its frames. */
    private static int crc(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
