package com.landicorp.andcomlib.ethernetlib;

/** string definitions</br>
 * 字符串定义*/
public final class R$string {
/**应用名称*/
public static int app_name=0x7f030000;
}
