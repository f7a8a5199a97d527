package app.emv.model;

/**
 * The reader's answer to the status query, one field a tag; a tag the answer leaves out keeps its
 * default.
 */
public class StatusInfo {
    /** Card present (1) or not (0). */
    public byte tagFF1C;
    /** Serial number. */
    public String tagFF21;
    /** Firmware version. */
    public String tagFF22;
    public String tagFF26;
    public String tagFF27;
    public String tagFF28;
    public String tagFF2A;
    public String tagFF53;
    public String tagFF76;
    public String tagFF29;
    public String tagFF1E;
    public byte[] tagFF69;
    public String tagDF01;
    public byte[] tagFF6A;
    public DeviceCapability capability;
    public String tagFF30;
    public String tagFF1F;
}
