package com.eldabex.sdk.base.http;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * Request body that streams an InputStream with a fixed media type.
 */
class StreamRequestBody extends d.m.a.H  {

    final Request request;
    final d.m.a.z mediaType;
    final InputStream stream;


    StreamRequestBody(Request request, d.m.a.z mediaType, InputStream stream) {
        this.request = request;
        this.mediaType = mediaType;
        this.stream = stream;
    }

    /**
     * File streams report the channel size; other streams report only what is available without
     * blocking, which may be less than the total.
     */
    @Override
    public long a() throws IOException {

        if (stream instanceof FileInputStream) {
            FileChannel channel = ((FileInputStream) stream).getChannel();

            Long size = channel.size();
            return size;
        } else {
            return stream.available();
        }
    }

    @Override
    public d.m.a.z b() {
        return mediaType;
    }

    @Override
    public void a(g.g_2 sink) {

        try {
            g.A source = g.s.a(stream);
            g.f_2 buffer = new g.f_2();
            long remain = a();
            // Errors while writing are printed and swallowed, so the body may be left incomplete.
            sink.a(source);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
