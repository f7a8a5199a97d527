/*
 * Holds one public static integer resource identifier, for app_name.
 */
package cn.lansatec;

public final class R$string {
  public static int app_name = 0x7f030000;
}
