/*
 * Lists int constants for drawable resources in a class that cannot be instantiated, because its
 * only constructor is private.
 */
package com.eldabex.sdk.res;

public final class R$drawable {

    private R$drawable() {
    }

    public static final int close = 2131230954;

    public static final int down_line = 2131231056;

    public static final int kbkeyback_del = 2131231185;

    public static final int keyboard_body_bg = 2131231222;

    public static final int keyboard_delete_bg = 2131231223;

    /**
     * widget_keypad_digit and its normal and pressed entries take three consecutive values.
     */
    public static final int widget_keypad_digit = 2131231543;

    public static final int widget_keypad_digit_normal = 2131231544;

    public static final int widget_keypad_digit_pressed = 2131231545;
}
