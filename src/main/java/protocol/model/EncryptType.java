/*
 * Lists two encryption types, each carrying the byte code returned by value(): 0x00 and 0x01.
 */
package protocol.model;

public enum EncryptType {
    ENCRYPT_NATIONNAL((byte)0x00),  //国密
    ENCRYPT_INTERNATION((byte)0x01);//国际
    private Byte encryptType;

    EncryptType(Byte encryptType) {
        this.encryptType = encryptType;
    }

    public Byte value(){
        return this.encryptType;
    }
}
