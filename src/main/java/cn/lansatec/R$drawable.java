/*
 * Holds one public static integer resource identifier, for ic_launcher.
 */
package cn.lansatec;

public final class R$drawable {
  public static int ic_launcher = 0x7f020000;
}
