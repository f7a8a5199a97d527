/*
 * Holds packet metadata in a mutable bean: remote and local addresses, timestamp, sequence,
 * length, flag and status bytes, and encryption type. Every field is set and read through plain
 * accessors with no checks, so values are stored exactly as given.
 */
package protocol.model;

public class PacketInfo {

    private String remoteAddress;
    private String localAddress;
    /**
     * The primitive fields read as 0 until set, so an unset packet cannot be told apart from one
     * holding real zeros.
     */
    private long timestamp;
    private int sequence;
    private int length;

    /**
     * These boxed fields stay null until set. Unboxing getFlags() or getStatusCode() into a byte
     * before a setter has run throws NullPointerException.
     */
    private Byte flags;
    private Byte statusCode;
    private EncryptType encryptType;

    public void setFlags(Byte flags) {
        this.flags = flags;
    }

    public void setStatusCode(Byte statusCode) {
        this.statusCode = statusCode;
    }

    public EncryptType getEncryptType() {
        return encryptType;
    }

    public Byte getFlags() {
        return flags;
    }

    public int getLength() {
        return length;
    }

    public int getSequence() {
        return sequence;
    }

    public Byte getStatusCode() {
        return statusCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }

}
