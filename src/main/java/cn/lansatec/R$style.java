/*
 * Holds two public static integer identifiers, for the app's base and main themes.
 */
package cn.lansatec;

public final class R$style {
  public static int AppBaseTheme = 0x7f040000;

  public static int AppTheme = 0x7f040001;
}
