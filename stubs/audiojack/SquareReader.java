package audiojack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an audio-jack card reader speaking the square-wave packet protocol of the comm
 * SDK at 3675 baud and 44100 Hz (the device can't be had). Every module starts with a change of
 * sign and a 1 changes again in its middle; the bits are UART characters (start 0, eight bits
 * least significant first, even parity, stop 1). The characters carry a packet: STX, type,
 * sequence, length, data, XOR check of type to data, ETX. It answers an APDU packet ('D') with
 * what {@link CardReader} answers, in a packet of the same sequence.
 */
public class SquareReader implements AudioJack.Device {

    private static final int HALF = 6;

    private static final int LEVEL = 20000;

    private static final int THRESHOLD = 4000;

    private final CardReader reader = new CardReader();

    private final List<Integer> bits = new ArrayList<Integer>();

    private int level = 0;

    private int run = 0;

    private int silence = 0;

    private int halves = 0;

    private short[] answer = new short[0];

    private int answerPos = 0;

    private boolean garbled = false;

    /** From now on every answer has one data bit turned over, its characters still whole. */
    public synchronized void garble(boolean on) {
        garbled = on;
    }

    @Override
    public synchronized void hear(short[] samples, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            int l = samples[i] > THRESHOLD ? 1 : samples[i] < -THRESHOLD ? -1 : 0;
            if (l == 0) {
                if (++silence == 4 * HALF) {
                    endOfSignal();
                }
                continue;
            }
            silence = 0;
            if (l == level) {
                run++;
                continue;
            }
            int n = level == 0 ? 0 : (run + HALF / 2) / HALF;
            if (n == 1 && ++halves == 2) {
                halves = 0;
                bits.add(1);
            } else if (n == 2) {
                halves = 0;
                bits.add(0);
            }
            level = l;
            run = 1;
        }
    }

    @Override
    public synchronized int speak(short[] samples, int offset, int length) {
        int n = Math.min(length, answer.length - answerPos);
        System.arraycopy(answer, answerPos, samples, offset, n);
        answerPos += n;
        return n;
    }

    private void endOfSignal() {
        ByteArrayOutputStream chars = new ByteArrayOutputStream();
        int i = 0;
        while (i < bits.size() && bits.get(i) == 1) {
            i++;
        }
        for (; i + 11 <= bits.size() && bits.get(i) == 0; i += 11) {
            int c = 0;
            int ones = 0;
            for (int b = 0; b < 10; b++) {
                ones += bits.get(i + 1 + b);
                c |= b < 8 ? bits.get(i + 1 + b) << b : 0;
            }
            if (bits.get(i + 10) != 1 || ones % 2 != 1) {
                break;
            }
            chars.write(c);
        }
        bits.clear();
        level = 0;
        halves = 0;
        byte[] p = chars.toByteArray();
        if (p.length < 8 || p[0] != 0x02 || p[1] != 'D') {
            return;
        }
        int len = ((p[4] & 0xFF) << 8) | (p[5] & 0xFF);
        if (p.length < 8 + len || p[7 + len] != 0x03 || check(p, 1, 6 + len) != p[6 + len]) {
            return; // a broken packet gets no answer
        }
        byte[] cmd = new byte[len];
        System.arraycopy(p, 6, cmd, 0, len);
        byte[] data = reader.answer(cmd);
        byte[] out = new byte[8 + data.length];
        out[0] = 0x02;
        out[1] = 'D';
        out[2] = p[2];
        out[3] = p[3];
        out[4] = (byte) (data.length >> 8);
        out[5] = (byte) data.length;
        System.arraycopy(data, 0, out, 6, data.length);
        out[6 + data.length] = check(out, 1, 6 + data.length);
        out[7 + data.length] = 0x03;
        if (garbled) {
            out[6] ^= 0x01;
        }
        answer = modulate(out);
        answerPos = 0;
    }

    private static byte check(byte[] p, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= p[i];
        }
        return x;
    }

    private short[] modulate(byte[] packet) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < 40; i++) {
            out.add(1);
        }
        for (byte b : packet) {
            int ones = 0;
            out.add(0);
            for (int i = 0; i < 8; i++) {
                out.add((b >> i) & 1);
                ones += (b >> i) & 1;
            }
            out.add(ones % 2);
            out.add(1);
        }
        out.add(1);
        out.add(1);
        short[] wave = new short[(out.size() + 8) * 2 * HALF];
        int l = 1;
        int pos = 4 * 2 * HALF;
        for (int bit : out) {
            l = -l;
            for (int j = 0; j < 2 * HALF; j++) {
                if (j == HALF && bit == 1) {
                    l = -l;
                }
                wave[pos++] = (short) (l * LEVEL);
            }
        }
        return wave;
    }
}
