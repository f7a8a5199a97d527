/*
 * Stand-in for the Bluetooth OBU / card reader (the device can't be had here). It is reached over
 * the shadowed RFCOMM socket (ShadowStandInSocket) and answers from its own state: its serial
 * number, firmware version, the card it holds and the firmware images it received. It speaks the
 * two framings its SDKs use on the serial link:
 * - STX frames (02 type number length data LRC 03): every data frame is acknowledged with an 'A'
 *   frame; a 'D' frame carries either a reader command (type FF, answered with data + SW1 SW2) or
 *   a step of a firmware download (50 type, 06 handshake, numbered half frames, 60 end mark);
 *   'C' (cancel) and 'S' (shutdown) are echoed.
 * - CCID messages (62 power on, 63 power off, 6F APDU, 72 abort), the APDUs going to the card.
 * As a card reader it also waits for a card (FF 01 01) and gives the card's data (FF 8A 03), reads
 * the ID card on its ID module (51 01), runs its pinpad (90: master key, working key, PIN) and its
 * fingerprint module (6A: module packets in ASCII nibbles, the replies polled part by part).
 */
package obu.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInDevice {
    public final String address;
    public final String name;
    public String serialNumber;
    public String version;
    /** The card in the slot, or null. */
    public StandInCard card;
    /** Out of range or switched off: connects fail with "Host is down". */
    public volatile boolean present = true;
    /** Reads everything but answers nothing, as a hung device does. */
    public volatile boolean mute = false;
    public int bondState = 10;
    /** The ID card on the ID module, or null. */
    public StandInIdCard idCard;
    /** What the user types on the pinpad; null presses cancel. */
    public volatile String pin;
    /** The user presses cancel while the reader waits for a card. */
    public volatile boolean cancelKey;
    /** The template (256 bytes) of the finger on the fingerprint module, or null: none pressed. */
    public volatile byte[] finger;
    /** The fingerprint module's reply not polled yet, in ASCII nibbles. */
    private final StringBuilder moduleReply = new StringBuilder();
    private int detectedType;
    private final Map<Integer, byte[]> masterKeys = new HashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> workingKeys = new HashMap<Integer, byte[]>();

    /** Firmware images received and checked, by their file type byte (43 CTRL, 55 USER, ...). */
    final Map<Integer, byte[]> firmware = new HashMap<Integer, byte[]>();
    private boolean downloading;
    private int downloadType = -1;
    private int expectedCrc;
    private byte[] image;
    private int imageLength;
    private int lastFrame;

    private volatile Session session;
    private int frameNumber = 0x0100;

    public StandInDevice(String address, String name, String serialNumber, String version, StandInCard card) {
        this.address = address;
        this.name = name;
        this.serialNumber = serialNumber;
        this.version = version;
        this.card = card;
    }

    public byte[] getFirmware(int fileType) {
        return firmware.get(fileType);
    }

    public boolean isConnected() {
        return session != null;
    }

    /** The link breaks as when the device goes out of range: streams end, ACL drops. */
    public void dropLink() {
        present = false;
        detach();
        StandIn.broadcastAcl(this, false);
    }

    void attach(InputStream fromHost, OutputStream toHost) {
        session = new Session(fromHost, toHost);
        session.start();
    }

    void detach() {
        Session s = session;
        session = null;
        if (s != null) {
            s.end();
        }
    }

    /** Reads the host's bytes, cuts them into messages and answers each. */
    private class Session extends Thread {
        private final InputStream in;
        private final OutputStream out;
        private final List<Byte> pending = new ArrayList<Byte>();
        private volatile boolean running = true;

        Session(InputStream in, OutputStream out) {
            super("stand-in " + name);
            this.in = in;
            this.out = out;
            setDaemon(true);
        }

        void end() {
            running = false;
            try {
                out.close();
            } catch (IOException e) {
                // already closed
            }
        }

        @Override
        public void run() {
            byte[] buf = new byte[4096];
            try {
                while (running) {
                    // Polled, because a blocking read fails once the thread that wrote has ended.
                    if (in.available() == 0) {
                        Thread.sleep(2);
                        continue;
                    }
                    int n = in.read(buf);
                    // A writer waits on the pipe while it is full; a polling reader must wake it.
                    synchronized (in) {
                        in.notifyAll();
                    }
                    for (int i = 0; i < n; i++) {
                        pending.add(buf[i]);
                    }
                    while (takeMessage()) {
                        // one message answered per pass
                    }
                }
            } catch (IOException | InterruptedException e) {
                running = false;
            }
        }

        private boolean takeMessage() throws IOException {
            while (!pending.isEmpty() && pending.get(0) != 0x02 && !isCcid(pending.get(0))) {
                pending.remove(0);
            }
            if (pending.isEmpty()) {
                return false;
            }
            if (pending.get(0) == 0x02) {
                if (pending.size() < 6) {
                    return false;
                }
                int len = ((pending.get(4) & 0xff) << 8) | (pending.get(5) & 0xff);
                if (pending.size() < len + 8) {
                    return false;
                }
                byte[] frame = take(len + 8);
                byte lrc = 0;
                for (int i = 1; i < len + 6; i++) {
                    lrc ^= frame[i];
                }
                if (lrc == frame[len + 6] && frame[len + 7] == 0x03 && !mute) {
                    onFrame(frame[1], ((frame[2] & 0xff) << 8) | (frame[3] & 0xff), copy(frame, 6, len));
                }
                return true;
            }
            if (pending.size() < 10) {
                return false;
            }
            int len = (pending.get(1) & 0xff) | (pending.get(2) & 0xff) << 8 | (pending.get(3) & 0xff) << 16;
            if (pending.size() < len + 10) {
                return false;
            }
            byte[] msg = take(len + 10);
            if (!mute) {
                onCcid(msg, copy(msg, 10, len));
            }
            return true;
        }

        private byte[] take(int n) {
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                out[i] = pending.remove(0);
            }
            return out;
        }

        private void onFrame(byte type, int number, byte[] data) throws IOException {
            if (type == 'D') {
                send('A', number + 1, null);
                byte[] answer = answer(data);
                if (answer != null) {
                    send('D', frameNumber++, answer);
                }
            } else if (type == 'C' || type == 'S') {
                send(type, frameNumber++, null);
            }
        }

        private void onCcid(byte[] msg, byte[] body) throws IOException {
            int kind = msg[0] & 0xff;
            StandInCard c = card;
            if (kind == 0x62 || kind == 0x6F) {
                byte[] data = c == null ? new byte[0] : kind == 0x62 ? StandInCard.ATR : c.process(body);
                reply(0x80, msg, c == null ? 0x42 : 0x00, data);
            } else {
                reply(0x81, msg, c == null ? 0x02 : 0x00, new byte[0]);
            }
        }

        /** A CCID answer: type, length, the request's slot and sequence, status, error, data. */
        private void reply(int kind, byte[] request, int status, byte[] data) throws IOException {
            byte[] msg = new byte[10 + data.length];
            msg[0] = (byte) kind;
            msg[1] = (byte) data.length;
            msg[2] = (byte) (data.length >> 8);
            msg[5] = request[5];
            msg[6] = request[6];
            msg[7] = (byte) status;
            msg[8] = (byte) (status == 0 ? 0 : 0xFE);
            System.arraycopy(data, 0, msg, 10, data.length);
            write(msg);
        }

        private void send(int type, int number, byte[] data) throws IOException {
            int len = data == null ? 0 : data.length;
            byte[] frame = new byte[len + 8];
            frame[0] = 0x02;
            frame[1] = (byte) type;
            frame[2] = (byte) (number >> 8);
            frame[3] = (byte) number;
            frame[4] = (byte) (len >> 8);
            frame[5] = (byte) len;
            if (len > 0) {
                System.arraycopy(data, 0, frame, 6, len);
            }
            byte lrc = 0;
            for (int i = 1; i < len + 6; i++) {
                lrc ^= frame[i];
            }
            frame[len + 6] = lrc;
            frame[len + 7] = 0x03;
            write(frame);
        }

        private synchronized void write(byte[] bytes) throws IOException {
            if (running) {
                out.write(bytes);
                out.flush();
            }
        }
    }

    private static boolean isCcid(byte b) {
        int v = b & 0xff;
        return v == 0x62 || v == 0x63 || v == 0x65 || v == 0x6F || v == 0x72;
    }

    /** The answer to a 'D' frame's data, or null when the step needs only the ACK. */
    byte[] answer(byte[] data) {
        if (data.length == 3 && data[0] == 0x70) {
            // A download begins: 70 and the CRC of the whole file or package.
            downloading = true;
            return null;
        }
        return downloading ? download(data) : command(data);
    }

    /**
     * The steps of a download: 50 + file type (answered with the CRC of the image held for that
     * type), 06 + CRC + length (answered 06), the numbered half frames, 60 55 55 55 55 at the end.
     * An image is kept when its CRC matches the one announced.
     */
    private byte[] download(byte[] data) {
        if (data[0] == 0x50 && data.length == 2) {
            keepImage();
            downloadType = data[1] & 0xff;
            byte[] held = firmware.get(downloadType);
            int crc = held == null ? 0 : crc16(held);
            return new byte[]{0x50, (byte) (crc >> 8), (byte) crc, 0, 0};
        }
        if (data[0] == 0x06 && data.length == 7) {
            expectedCrc = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
            imageLength = ((data[3] & 0xff) << 24) | ((data[4] & 0xff) << 16) | ((data[5] & 0xff) << 8) | (data[6] & 0xff);
            image = new byte[imageLength];
            lastFrame = -1;
            return new byte[]{0x06};
        }
        if (data[0] == 0x60 && data.length == 5) {
            keepImage();
            downloading = false;
            return null;
        }
        // A half frame: frame number, end-of-frame flag, 0, then up to 2 KB of the image. The
        // second half of a 4 KB frame carries the same number as the first.
        int frame = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        int n = data.length - 4;
        int offset = frame * 0x1000 + (frame == lastFrame ? 0x0800 : 0);
        lastFrame = frame;
        if (image != null && offset + n <= imageLength) {
            System.arraycopy(data, 4, image, offset, n);
        }
        return null;
    }

    private void keepImage() {
        if (image != null && crc16(image) == expectedCrc) {
            firmware.put(downloadType, image);
        }
        image = null;
    }

    /**
     * Reader commands: type FF, sub type, flags, mode, length, payload, trailer. The status query
     * (FF 00 04) answers tags FF1C (card present), FF21 (serial number) and FF22 (version); the
     * abort (FF 01 00) answers success; anything else "not supported".
     */
    private byte[] command(byte[] data) {
        if (data.length >= 4 && (data[0] & 0xff) == 0xFF) {
            if (data[1] == 0x00 && data[2] == 0x04) {
                byte[] sn = serialNumber.getBytes();
                byte[] ver = version.getBytes();
                byte[] out = new byte[4 + 3 + sn.length + 3 + ver.length + 2];
                int i = 0;
                out[i++] = (byte) 0xFF;
                out[i++] = 0x1C;
                out[i++] = 1;
                out[i++] = (byte) (card == null ? 0 : 1);
                i = tlv(out, i, 0x21, sn);
                i = tlv(out, i, 0x22, ver);
                out[i++] = (byte) 0x90;
                out[i] = 0x00;
                return out;
            }
            if (data[1] == 0x01 && data[2] == 0x00) {
                return new byte[]{(byte) 0x90, 0x00};
            }
            if (data[1] == 0x01 && data[2] == 0x01) {
                return detect(data);
            }
            if ((data[1] & 0xff) == 0x8A && data[2] == 0x03) {
                return cardData();
            }
        }
        if ((data[0] & 0xff) == 0x90 && data.length >= 2) {
            return pinpad(data);
        }
        if (data[0] == 0x6A && data.length >= 3) {
            return fingerprint(data);
        }
        if (data.length == 2 && data[0] == 0x51 && data[1] == 0x01) {
            StandInIdCard id = idCard;
            return id == null ? new byte[]{1} : join(new byte[]{0}, id.toBytes());
        }
        return new byte[]{0x6D, 0x00};
    }

    /**
     * Waits for the card type asked for in tag FF4E (1 stripe, 2 chip, more bits for either):
     * 8E50 with no card, 8E11 when the user presses cancel, else FF4E with the type read.
     */
    private byte[] detect(byte[] data) {
        StandInCard c = card;
        if (cancelKey) {
            return new byte[]{(byte) 0x8E, 0x11};
        }
        if (c == null || c.pan == null) {
            return new byte[]{(byte) 0x8E, 0x50};
        }
        byte[] asked = find(copy(data, 6, data.length - 7), 0xFF4E);
        detectedType = asked == null || (asked[0] & 1) != 0 ? 1 : 2;
        return join(tlv(0xFF4E, new byte[]{(byte) detectedType}), new byte[]{(byte) 0x90, 0x00});
    }

    /** The data of the card read: FF07 with tags 5A, 57 and DF32 (track 3) or 5F24 (chip). */
    private byte[] cardData() {
        StandInCard c = card;
        if (c == null || c.pan == null || detectedType == 0) {
            return new byte[]{(byte) 0x8E, 0x50};
        }
        byte[] tags = join(tlv(0x5A, bcd(c.pan)), tlv(0x57, bcd(c.track2)));
        tags = join(tags, detectedType == 1 ? tlv(0xDF32, bcd(c.track3)) : tlv(0x5F24, bcd(c.expiry)));
        detectedType = 0;
        return join(tlv(0xFF07, tags), new byte[]{(byte) 0x90, 0x00});
    }

    /**
     * The pinpad: 90 00 index key (master key), 90 01 index type key (working key, under the master
     * key), 90 02 algorithm timeout index 0 min max and 12 account digits (PIN block). Keys are
     * SM4; the PIN block is the ISO format 0 block of 16 bytes under the working key. Answers a
     * status byte (0 done, 1 no key, 4 cancelled) and the block.
     */
    private byte[] pinpad(byte[] data) {
        int index = data[2] & 0xff;
        if (data[1] == 0 && data.length >= 19) {
            masterKeys.put(index, copy(data, 3, 16));
            return new byte[]{0};
        }
        if (data[1] == 1 && data.length >= 20) {
            byte[] master = masterKeys.get(index);
            if (master == null) {
                return new byte[]{1};
            }
            workingKeys.put(index, sm4(false, master, copy(data, 4, 16)));
            return new byte[]{0};
        }
        if (data[1] == 2 && data.length >= 20) {
            byte[] key = workingKeys.get(data[4] & 0xff);
            String typed = pin;
            if (key == null) {
                return new byte[]{1};
            }
            if (typed == null) {
                return new byte[]{4};
            }
            return join(new byte[]{0}, sm4(true, key, pinBlock(typed, new String(copy(data, 8, 12)))));
        }
        return new byte[]{2};
    }

    /**
     * The fingerprint module behind 6A type: 01 (baud, algorithm) and 02 (configuration) are taken;
     * 03 length packet hands it a module packet (EF01, address, PID, LEN, instruction, SUM) in ASCII
     * nibbles: 0F reads its parameters, 22 captures the finger's template (an ACK with confirm 00,
     * then the template in two data packets of 128 bytes; confirm 03 when no finger is pressed). 04
     * polls the reply, 128 characters at most each time. Every answer starts with status 00.
     */
    private synchronized byte[] fingerprint(byte[] data) {
        if (data[2] == 0x03 && data.length >= 5 + 20) {
            int instruction = fromNibbles(data, 5 + 18);
            moduleReply.setLength(0);
            if (instruction == 0x0F) {
                byte[] parameters = new byte[75];
                byte[] model = "STANDIN-FPM".getBytes();
                System.arraycopy(model, 0, parameters, 1, model.length);
                moduleReply.append(modulePacket(0x07, parameters));
            } else if (instruction == 0x22) {
                byte[] template = finger;
                moduleReply.append(modulePacket(0x07, new byte[]{(byte) (template == null ? 0x03 : 0x00)}));
                if (template != null) {
                    moduleReply.append(modulePacket(0x02, copy(template, 0, 128)));
                    moduleReply.append(modulePacket(0x08, copy(template, 128, 128)));
                }
            }
        } else if (data[2] == 0x04) {
            int n = Math.min(128, moduleReply.length());
            byte[] part = moduleReply.substring(0, n).getBytes();
            moduleReply.delete(0, n);
            return join(new byte[]{0}, part);
        }
        return new byte[]{0};
    }

    /** A module packet, EF01 FFFFFFFF PID LEN payload SUM, in ASCII nibbles (0x30 + each half byte). */
    private static String modulePacket(int pid, byte[] payload) {
        int len = payload.length + 2;
        byte[] packet = join(new byte[]{(byte) 0xEF, 0x01, -1, -1, -1, -1, (byte) pid, (byte) (len >> 8), (byte) len}, payload);
        int sum = pid + (len >> 8) + (len & 0xff);
        for (byte b : payload) {
            sum += b & 0xff;
        }
        packet = join(packet, new byte[]{(byte) (sum >> 8), (byte) sum});
        StringBuilder ascii = new StringBuilder();
        for (byte b : packet) {
            ascii.append((char) (0x30 + ((b >> 4) & 0x0F))).append((char) (0x30 + (b & 0x0F)));
        }
        return ascii.toString();
    }

    /** The byte written as two ASCII nibbles at the offset. */
    private static int fromNibbles(byte[] ascii, int at) {
        return ((ascii[at] - 0x30) & 0x0F) << 4 | ((ascii[at + 1] - 0x30) & 0x0F);
    }

    /** The PIN field (0, length, digits, F) XOR the account field (zeros, 12 digits), 16 bytes. */
    public static byte[] pinBlock(String pin, String account12) {
        StringBuilder p = new StringBuilder("0" + Integer.toHexString(pin.length()) + pin);
        while (p.length() < 32) {
            p.append('F');
        }
        byte[] pinField = bcd(p.toString());
        byte[] accountField = bcd("00000000000000000000" + account12);
        for (int i = 0; i < 16; i++) {
            pinField[i] ^= accountField[i];
        }
        return pinField;
    }

    /** One SM4 block. */
    public static byte[] sm4(boolean encrypt, byte[] key, byte[] block) {
        org.bouncycastle.crypto.engines.SM4Engine engine = new org.bouncycastle.crypto.engines.SM4Engine();
        engine.init(encrypt, new org.bouncycastle.crypto.params.KeyParameter(key));
        byte[] out = new byte[16];
        engine.processBlock(block, 0, out, 0);
        return out;
    }

    /** Digits (and = as the separator D) packed two a byte, padded with F. */
    static byte[] bcd(String digits) {
        String s = digits.replace('=', 'D');
        if (s.length() % 2 != 0) {
            s += "F";
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** A BER TLV with a one or two byte tag and a short or 81 length. */
    private static byte[] tlv(int tag, byte[] value) {
        byte[] t = tag > 0xFF ? new byte[]{(byte) (tag >> 8), (byte) tag} : new byte[]{(byte) tag};
        byte[] l = value.length < 0x80 ? new byte[]{(byte) value.length} : new byte[]{(byte) 0x81, (byte) value.length};
        return join(join(t, l), value);
    }

    /** The value of a two byte tag among TLVs, or null. */
    private static byte[] find(byte[] tlvs, int tag) {
        int i = 0;
        while (i + 2 < tlvs.length) {
            int t = tlvs[i++] & 0xff;
            if ((t & 0x1F) == 0x1F) {
                t = (t << 8) | (tlvs[i++] & 0xff);
            }
            int len = tlvs[i++] & 0xff;
            if (len == 0x81) {
                len = tlvs[i++] & 0xff;
            }
            if (t == tag && i + len <= tlvs.length) {
                return copy(tlvs, i, len);
            }
            i += len;
        }
        return null;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static int tlv(byte[] out, int i, int tag, byte[] value) {
        out[i++] = (byte) 0xFF;
        out[i++] = (byte) tag;
        out[i++] = (byte) value.length;
        System.arraycopy(value, 0, out, i, value.length);
        return i + value.length;
    }

    /** CRC-16, polynomial 1021, start FFFF, as the firmware file's check value. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
                crc &= 0xFFFF;
            }
        }
        return crc;
    }

    private static byte[] copy(byte[] src, int from, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, from, out, 0, len);
        return out;
    }
}
