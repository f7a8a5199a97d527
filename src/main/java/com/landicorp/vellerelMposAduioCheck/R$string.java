/*
 * Android resource holder class containing the app name string's integer ID.
 */
package com.landicorp.vellerelMposAduioCheck;

public final class R$string {
  public static int app_name = 2130903040;
}
