/*
 * Holds two int constants for style resources, with consecutive values.
 */
package com.eldabex.sdk.res;

public final class R$style {

    private R$style() {
    }

    public static final int system_keyboard_btn_style = 2131755565;

    public static final int system_keyboard_btn_style2 = 2131755566;
}
