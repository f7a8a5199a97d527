package com.eldabex.sdk.base.http.client;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

public class RequestBodies {
    /** A body holding what is left of the stream, of the given media type. */
    public static RequestBody fromStream(InputStream in, String mediaType) throws IOException {
        return RequestBody.create(MediaType.parse(mediaType), Okio.buffer(Okio.source(in)).readByteArray());
    }
}
