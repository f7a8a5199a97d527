/*
 * Android resource holder class containing no attribute IDs.
 */
package com.landicorp.vellerelMposAduioCheck;

public final class R$attr {}
