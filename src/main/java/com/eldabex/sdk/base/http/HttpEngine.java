/*
 * Names three HTTP engine choices; HTTPCLIENT is marked deprecated.
 */
package com.eldabex.sdk.base.http;

public enum HttpEngine {

    /**
     * OkhttpEngine
     */
    OK_HTTP,

    /**
    * Urlconnection
    * */
    URLCONNECTION,

    @Deprecated
    HTTPCLIENT,
    ;

}
