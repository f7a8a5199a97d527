/*
 * Android resource holder class containing the main layout's integer ID.
 */
package com.landicorp.vellerelMposAduioCheck;

public final class R$layout {
  public static int main = 2130837504;
}
