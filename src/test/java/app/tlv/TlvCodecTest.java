package app.tlv;

import org.junit.Test;

import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The TLV rules the reader's answers rest on: tags of one and more bytes, short and long lengths,
 * and a truncated entry ending the parse with what was read before it.
 */
public class TlvCodecTest {

    @Test
    public void encodedEntriesParseBack() {
        byte[] longValue = new byte[300];
        longValue[299] = 0x7E;
        byte[] data = TlvCodec.encodeTlvs(Arrays.asList(new Tlv("5A", HexUtil.hexToBytes("6222021234567890123F")),
                new Tlv("9F02", new byte[6]), new Tlv("FF40", longValue)));
        // 300 bytes take the long form 82 01 2C
        assertArrayEquals(HexUtil.hexToBytes("FF4082012C"), Arrays.copyOfRange(data, 21, 26));
        Hashtable<String, Tlv> tlvs = TlvCodec.parseTlvs(data);
        assertEquals("6222021234567890123F", BcdCodec.bcdToString(tlvs.get("5A").getValue()));
        assertEquals(6, tlvs.get("9F02").getLength());
        assertEquals(0x7E, tlvs.get("FF40").getValue()[299]);
    }

    @Test
    public void truncatedEntryEndsTheParse() {
        // 57 says 8 bytes where 3 remain: 5A is kept, 57 dropped
        Hashtable<String, Tlv> tlvs = TlvCodec.parseTlvs(HexUtil.hexToBytes("5A021234570862220212"));
        assertTrue(tlvs.containsKey("5A"));
        assertFalse(tlvs.containsKey("57"));
    }
}
