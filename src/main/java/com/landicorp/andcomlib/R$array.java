/*
 * Holds the integer resource identifier of the vellerel_device array.
 */
package com.landicorp.andcomlib;

public final class R$array {
    public static final int vellerel_device = 0x7f040000;
}
