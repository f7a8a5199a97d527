package app.reader.callback;

/**
 * Each constant except the last maps to one FF4E byte in CommandBuilder.buildCardRead; a new
 * constant sends no FF4E until a branch is added there.
 */
public enum CardType2 {
    /// 磁条卡
    MAGNETIC_CARD,
    /// IC卡
    IC_CARD,
    /// 磁条卡+IC卡
    MAGNETIC_IC_CARD,
    /// NFC卡
    RF_CARD,
    /**
     * Magnetic, IC and RF together; sent as FF4E value 0x07, which is 0x01 | 0x02 | 0x04.
     */
    MAGNETIC_IC_CARD_RFCARD;

}
