/*
 * Declares no attribute identifiers; its body is empty.
 */
package com.landicorp.andcomlib;

public final class R$attr {
}
