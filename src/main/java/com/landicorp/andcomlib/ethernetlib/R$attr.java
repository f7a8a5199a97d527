package com.landicorp.andcomlib.ethernetlib;

/** attr definitions</br>
 * 属定义*/
public final class R$attr { }
