/*
 * Kinds of call a request makes; CicoRequest sets one per entry point.
 */
package com.eldabex.sdk.base.http;

public enum RequestMethod {
    POST,
    GET,
    POST_SYNC,
    POST_BYTE,
    DOWNLOAD,
    UPLOAD_FILE,
    UPLOAD_STREAM
}
