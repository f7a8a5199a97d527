package com.landicorp.andcomlib;

/**
 * Style resource IDs for the themes the activities can apply.
 */
public final class R$style {
    public static final int AppBaseTheme = 0x7f060000;
    public static final int AppTheme = 0x7f060001;
    public static final int Transparent = 0x7f060002;
}
