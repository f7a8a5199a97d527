package com.eldabex.basic.android.widget.keyboard;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The password keyboard keeps what is typed enciphered, a layer a key. */
public class PasswordCipherTest {
    /** Typed keys come back in order, the last one can be taken off, and the same text never enciphers the same. */
    @Test
    public void typedKeysComeBackAndEqualTextDiffers() {
        StringBuffer typed = PasswordCipher.encryptAppend(PasswordCipher.encryptAppend(new StringBuffer(), "1"), "2");
        assertEquals("12", PasswordCipher.decryptReversed(typed.toString()).toString());
        assertEquals("1", PasswordCipher.decryptReversed(PasswordCipher.decrypt(typed).toString()).toString());
        assertNotEquals(PasswordCipher.encryptAppend(new StringBuffer(), "1").toString(),
                PasswordCipher.encryptAppend(new StringBuffer(), "1").toString());
    }
}
