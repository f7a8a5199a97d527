/*
 * Integer identifiers for the ic_landilog and ic_launcher drawable resources.
 */
package com.landicorp.andcomlib;

public final class R$drawable {
    public static final int ic_landilog = 0x7f020000;
    public static final int ic_launcher = 0x7f020001;
}
