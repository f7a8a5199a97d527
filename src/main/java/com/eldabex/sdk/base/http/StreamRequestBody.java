/*
 * Wraps an InputStream as an OkHttp request body with a given media type and copies the whole
 * stream into the sink when the body is written.
 */
package com.eldabex.sdk.base.http;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

class StreamRequestBody extends com.squareup.okhttp.RequestBody  {

    final Request request;
    final com.squareup.okhttp.MediaType mediaType;
    final InputStream stream;


    StreamRequestBody(Request request, com.squareup.okhttp.MediaType mediaType, InputStream stream) {
        this.request = request;
        this.mediaType = mediaType;
        this.stream = stream;
    }

    /**
     * File streams report the channel size; other streams report an unknown length (-1), since
     * what is available without blocking may be less than the total.
     */
    @Override
    public long contentLength() throws IOException {

        if (stream instanceof FileInputStream) {
            FileChannel channel = ((FileInputStream) stream).getChannel();

            Long size = channel.size();
            return size;
        } else {
            return -1;
        }
    }

    @Override
    public com.squareup.okhttp.MediaType contentType() {
        return mediaType;
    }

    /**
     * Copies from the stream's current position to its end. Errors are printed and not rethrown,
     * so OkHttp is not told about a failed copy.
     */
    @Override
    public void writeTo(okio.BufferedSink sink) {

        try {
            okio.Source source = okio.Okio.source(stream);
            long remain = contentLength();
            sink.writeAll(source);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
