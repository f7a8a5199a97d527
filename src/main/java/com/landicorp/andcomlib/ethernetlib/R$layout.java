package com.landicorp.andcomlib.ethernetlib;

/** layout definitions</br>
 * 布局定义*/
public final class R$layout {
/**布局id*/
public static int main=0x7f020000;
}
