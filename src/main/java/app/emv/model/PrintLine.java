/*
 * Describes one printable line by its row number, alignment and text, and serializes it with
 * toBytesArray into a byte command.
 */
package app.emv.model;

import app.reader.callback.BasicReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 打印的一行内容
 */

public class PrintLine implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each alignment carries the byte written into the command: MID is 0, LEFT is 1 and RIGHT is
     * 2.
     */
    public enum Alignment {
        MID((byte) 0),
        LEFT((byte) 1),
        RIGHT((byte) 2);

        private byte value;

        Alignment(byte value) {
            this.value = value;
        }

        public byte toByte() {
            return value;
        }
    }

    /**
     * 内容
     */
    public String content;
    /**
     * 第几行
     */
    public int line;
    /**
     * 位置
     */
    public Alignment pos;

    public PrintLine(int line, Alignment pos, String content) {
        this.line = line;
        this.pos = pos;
        this.content = content;
    }

    public byte[] toBytesArray() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(27);
        buffer.write(2);
        buffer.write(line);
        buffer.write(pos.toByte());
        try {
            // A null content is replaced in the field itself with an empty string, so later calls
            // see non-null content and the length byte is 0.
            if (content == null) {
                content = "";
            }
            byte[] data = content.getBytes(BasicReader.getCharset());
            buffer.write((byte) data.length);
            buffer.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toByteArray();
    }
}
