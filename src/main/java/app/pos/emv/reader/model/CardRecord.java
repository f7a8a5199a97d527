package app.pos.emv.reader.model;

/**
 * A card number record read from the reader: the number in two parts and its text fields.
 */
public class CardRecord {
    private String tagFF2D;
    private String tagFF02;
    private String tagFF51;
    private String tagFF52;
    private byte[] tagDF01;
    private String tagFF53;

    public void setTagFF2D(String tagFF2D) {
        this.tagFF2D = tagFF2D;
    }

    public void setTagFF02(String tagFF02) {
        this.tagFF02 = tagFF02;
    }

    public void setTagFF51(String tagFF51) {
        this.tagFF51 = tagFF51;
    }

    public void setTagFF52(String tagFF52) {
        this.tagFF52 = tagFF52;
    }

    public void setTagDF01(byte[] tagDF01) {
        this.tagDF01 = tagDF01;
    }

    public void setTagFF53(String tagFF53) {
        this.tagFF53 = tagFF53;
    }
}
