package com.eldabex.sdk.base.login.callback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import okio.Okio;

/**
 * A server reply, read whole: status and body.
 */
public class Response {
    private final int code;
    private final String message;
    private final byte[] bytes;
    private final String contentRange;

    public Response(com.squareup.okhttp.Response response) throws IOException {
        code = response.code();
        message = response.message();
        contentRange = response.header("Content-Range");
        InputStream in = response.body().byteStream();
        // A request that asked for gzip itself gets the body as sent.
        if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try (InputStream body = in) {
            bytes = Okio.buffer(Okio.source(body)).readByteArray();
        }
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public String getBody() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public InputStream getData() {
        return new ByteArrayInputStream(bytes);
    }

    /** Where a resumed download starts: "bytes 2048-4095/4096" gives 2048; a whole file gives 0. */
    public long getOffset() {
        if (contentRange == null || !contentRange.startsWith("bytes ")) {
            return 0;
        }
        return Long.parseLong(contentRange.substring(6, contentRange.indexOf('-')));
    }
}
